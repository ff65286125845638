/*
 * Declares its own qtype, "settingFile_prio", which hides any inherited field of that name.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.SystemConfigBaseBody;

public class SettingFileLockBody extends SystemConfigBaseBody {

    protected String qtype = "settingFile_prio";


}
