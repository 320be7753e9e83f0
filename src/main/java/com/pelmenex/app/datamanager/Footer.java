/*
 * Immutable child entry holding a title and an HTML body that FooterViewHolder renders.
 */
package com.pelmenex.app.datamanager;

public class Footer {

    private String mName;
    private String body;

    public Footer(String name, String body) {
        this.mName = name;
        this.body = body;
    }

    public String getName() {
        return mName;
    }

    public String getBody() {
        return body;
    }
}
