/*
 * Flat public-field record of ecode, from, s_id and seq, with no behavior.
 */
package com.zennolor.BleLight.comm.request.entity;

public class BaseUdpEntity {
    public int ecode;
    public String from;
    public String s_id;
    public int seq;
}
