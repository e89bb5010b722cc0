package com.example.mytu2.ContactsButton;

/**
 * @use 消息类型：发送，接收
 * 
 */
public class MsgType {
	/**
	 * 发送
	 */
	public static final int SEND = 12;
	/**
	 * 接收
	 */
	public static final int RECIEVED = 13;
}
