/*
 * Groups a join_sleepId with five further ids, from sleep_otherlightId through
 * sleep_relayswitchId. Every field is a Long, so any of them, id included, can be left null. The
 * six-argument constructor leaves id unset for new objects, and the seven-argument one also sets
 * it.
 */
package com.zennolor.BleLight.datebase;

public class SleepJoinTable {

    /**
     * Stays null through both the no-argument and the six-argument constructors.
     */
    Long id;

    Long join_sleepId;//定时服务id
    Long sleep_otherlightId;
    Long sleep_curtainId;
    Long sleep_tablelampId;
    Long sleep_relayunitId;
    Long sleep_relayswitchId;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public SleepJoinTable() {
    }

    public Long getSleep_tablelampId() {
        return this.sleep_tablelampId;
    }

    public void setSleep_tablelampId(Long sleep_tablelampId) {
        this.sleep_tablelampId = sleep_tablelampId;
    }


    public Long getJoin_sleepId() {
        return this.join_sleepId;
    }

    public void setJoin_sleepId(Long join_sleepId) {
        this.join_sleepId = join_sleepId;
    }

    public Long getSleep_otherlightId() {
        return this.sleep_otherlightId;
    }

    public void setSleep_otherlightId(Long sleep_otherlightId) {
        this.sleep_otherlightId = sleep_otherlightId;
    }

    public Long getSleep_curtainId() {
        return this.sleep_curtainId;
    }

    public void setSleep_curtainId(Long sleep_curtainId) {
        this.sleep_curtainId = sleep_curtainId;
    }


    public Long getSleep_relayunitId() {
        return this.sleep_relayunitId;
    }


    public void setSleep_relayunitId(Long sleep_relayunitId) {
        this.sleep_relayunitId = sleep_relayunitId;
    }


    public Long getSleep_relayswitchId() {
        return this.sleep_relayswitchId;
    }


    public void setSleep_relayswitchId(Long sleep_relayswitchId) {
        this.sleep_relayswitchId = sleep_relayswitchId;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    /**
     * Takes the ids in field-declaration order and leaves id null; passing null for a slot leaves
     * that slot empty.
     */
    public SleepJoinTable(Long join_sleepId, Long sleep_otherlightId, Long sleep_curtainId, Long sleep_tablelampId, Long sleep_relayunitId, Long sleep_relayswitchId) {

        this.join_sleepId = join_sleepId;//定时服务id
        this.sleep_otherlightId = sleep_otherlightId;
        this.sleep_curtainId = sleep_curtainId;
        this.sleep_tablelampId = sleep_tablelampId;
        this.sleep_relayunitId = sleep_relayunitId;
        this.sleep_relayswitchId = sleep_relayswitchId;

    }

    /**
     * Same order with id first, for when the key is already known.
     */
    public SleepJoinTable(Long id, Long join_sleepId, Long sleep_otherlightId,
            Long sleep_curtainId, Long sleep_tablelampId, Long sleep_relayunitId,
            Long sleep_relayswitchId) {
        this.id = id;
        this.join_sleepId = join_sleepId;
        this.sleep_otherlightId = sleep_otherlightId;
        this.sleep_curtainId = sleep_curtainId;
        this.sleep_tablelampId = sleep_tablelampId;
        this.sleep_relayunitId = sleep_relayunitId;
        this.sleep_relayswitchId = sleep_relayswitchId;
    }

}
