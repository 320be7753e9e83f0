/*
 * Plain holder for a single menu entry's name, exposed as a public field.
 */
package com.pelmenex.app.bottomsheet;

public class BottomData {

    public String name;
}
