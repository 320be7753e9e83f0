/*
 * Parent entry of the expandable list: a name plus the Footer children shown beneath it, starting
 * collapsed.
 */
package com.pelmenex.app.datamanager;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

public class Header implements Parent<Footer> {

    private String mName;
    private List<Footer> footer;

    public Header(String name, List<Footer> footers) {
        this.mName = name;
        this.footer = footers;
    }

    public String getName() {
        return mName;
    }

    @Override
    public List<Footer> getChildList() {
        return footer;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public Footer getFooter(int position) {
        // Indexes straight into the list, so an out-of-range position throws.
        return footer.get(position);
    }

}
