package com.oblevik.fragment;

/**
 * The service hall's page (cid 00041001). It takes the same arguments as ChildFragment and shows
 * its category the same way.
 */
public class ChildDoFragment extends ChildFragment {
}
