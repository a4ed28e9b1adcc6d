// Stand-in for the analytics client's event entity (com.analysis.entity): only the members the app uses.
package com.analysis.entity;

public class EventEntity {
    public final String name;
    public final String code;
    public final String json;
    public final String type;
    public final String requestId;
    public final int status;
    public final String reason;

    public EventEntity(String name, String code, String json, String type, String requestId, int status, String reason) {
        this.name = name;
        this.code = code;
        this.json = json;
        this.type = type;
        this.requestId = requestId;
        this.status = status;
        this.reason = reason;
    }
}
