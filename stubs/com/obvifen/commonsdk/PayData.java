/*
 * Stand-in for the channel SDK's order (com.obvifen.commonsdk), which no registry serves.
 */
package com.obvifen.commonsdk;

public class PayData {
    public int price;
    public int amount;
    public String roleId;
    public String userId;
    public String userName;
    public String serverId;
    public String serverName;
    public String moneyName;
    public String roleName;
    public float exchange;
    public String desc;
    public String order;
    public String extra;
}
