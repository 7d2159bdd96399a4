package com.norrono.www.base;

import android.Manifest;

public class ConstantsBase {

    /** Permissions asked before reading or writing photos on the storage. */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
