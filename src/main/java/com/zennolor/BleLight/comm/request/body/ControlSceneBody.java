/*
 * Scene body whose constructor sets ctype to "scene" and stores both arrays in a new ParamsBean.
 * Argument order is mId first, opc second, and since both are int[], swapped arguments still
 * compile.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

public class ControlSceneBody extends ControlBaseBody {

    public ParamsBean params;

    public ControlSceneBody(int[] mId,int[] opc){
        this.ctype = "scene";
        this.params = new ParamsBean(mId,opc);
    }
    public static class ParamsBean {
        public int[] opc;
        public int[] mId;

        public ParamsBean(int[] mId,int[] opc){
            this.opc = opc;
            this.mId = mId;
        }
    }
}
