/*
 * Declares its own qtype, "settingFile_release", which hides any inherited field of that name.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.SystemConfigBaseBody;

public class SettingFileUnlockBody extends SystemConfigBaseBody {

    protected String qtype = "settingFile_release";


}
