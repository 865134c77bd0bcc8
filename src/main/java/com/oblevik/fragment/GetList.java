/*
 * Zips parallel name and cid arrays into TabMenus entries, each with an empty key, in array order.
 */
package com.oblevik.fragment;

import java.util.ArrayList;
import java.util.List;

public class GetList {
	
	public static List<TabMenus> getList(String[] name,String[] cid)
	{

		List<TabMenus> tabMenusList=new ArrayList<TabMenus>();
		// The loop runs over name's length, so cid needs at least that many entries.
		for (int i=0;i<name.length;i++)
		{

			TabMenus tabMenu=new TabMenus();

			tabMenu.setName(name[i]);
			tabMenu.setCid(cid[i]);
			tabMenu.setKey("");
			tabMenusList.add(tabMenu);
		}

		return tabMenusList;
	}
}
