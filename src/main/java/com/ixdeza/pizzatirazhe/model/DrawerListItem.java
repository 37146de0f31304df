/*
 * Value object holding an int icon and a name. Two items are equal when their icon numbers match
 * and their names are equal or both null. hashCode() combines the same two fields, so equal items
 * also hash alike in hash-based collections. Fields are set only by the two-argument constructor;
 * the no-argument one leaves icon 0 and name null.
 */
package com.ixdeza.pizzatirazhe.model;

public class DrawerListItem {

    private int icon;
    private String name;

    public DrawerListItem() {
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        DrawerListItem other = (DrawerListItem) o;
        if (icon != other.icon)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + icon;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DrawerListItem [icon=" + icon + ", name=" + name + "]";
    }

    public DrawerListItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

}
