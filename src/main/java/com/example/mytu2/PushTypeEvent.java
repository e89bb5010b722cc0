package com.example.mytu2;

/**
 * 收到推送并存入消息表后由 MyApplication 发出, 带推送的消息类型: 消息中心据此刷新
 */
public class PushTypeEvent {
    public final String type;

    public PushTypeEvent(String type) {
        this.type = type;
    }
}
