/*
 * Body whose constructor sets the inherited ctype to "mode_all" and wraps the caller's opc in a
 * new ParamsBean. Both params and opc are public fields with no accessors.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

public class ControlSceneAllOnOffBody extends ControlBaseBody {

    /**
     * ctype : mode_all
     */
    public ParamsBean params;

    public ControlSceneAllOnOffBody(int opc){
        this.ctype = "mode_all";
        this.params = new ParamsBean(opc);
    }

    public static class ParamsBean {
        public int opc;

        public ParamsBean(int opc){
            this.opc = opc;
        }

    }
}
