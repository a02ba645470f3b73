/*
 * Abstract BaseFragment subclass that adds only a title string, null until a subclass sets it.
 */
package com.selrelor.redmond.fragment;

public abstract class TitledFragment extends BaseFragment {
    protected String title = null;
}
