/*
 * Menu code and name pair that implements Parcelable, so it can be put in a Parcel such as an
 * Intent extra or a Bundle.
 */
package com.norrono.www.bean.main.ball;

import android.os.Parcel;
import android.os.Parcelable;

public class Menu implements Parcelable {

    private String menuCode;
    private String menuName;

    public Menu() {
    }

    /**
     * Reads code first and then name, in the same order writeToParcel writes them; changing one
     * order without the other swaps the two fields.
     */
    protected Menu(Parcel in) {
        menuCode = in.readString();
        menuName = in.readString();
    }

    /**
     * The Parcelable contract needs this factory to rebuild single Menu objects and Menu arrays.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuCode);
        dest.writeString(menuName);
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }
}
