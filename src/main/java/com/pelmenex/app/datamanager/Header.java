package com.pelmenex.app.datamanager;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

/**
 * Group row whose children are Footers. Every group starts collapsed.
 */
public class Header implements Parent<com.pelmenex.app.datamanager.Footer> {

    private String mName;
    private List<com.pelmenex.app.datamanager.Footer> footer;

    public Header(String name, List<com.pelmenex.app.datamanager.Footer> ingredients) {
        this.mName = name;
        this.footer = ingredients;
    }

    public String getName() {
        return mName;
    }

    @Override
    public List<com.pelmenex.app.datamanager.Footer> getChildList() {
        return footer;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the child list.
     */
    public Footer getIngredient(int position) {
        return footer.get(position);
    }

}
