/*
 * Plain data holder for one chat record: chat type, group, sender and receiver IDs, record time,
 * text, attachment, file path and avatar fields, each with a getter and setter. No method checks
 * or converts values, so an unset int ID reads 0 and an unset string reads null. ChatListAdapter
 * reads the sender tourist ID, record time, content, nickname and tpic to build chat rows.
 */
package com.example.mytu2.ContactsButton;

/**
 * @说明：聊天实体类，用于解析聊天数据
 */
public class ChatMessage {
    // 聊天的消息类型，可以是单聊，也色群聊
    private String ChatType;
    // 群聊ID
    private int GroupID;
    // 本地文件路径
    private String filePath;
    // 记录ID
    private String recordID;
    // 消息记录的时间
    private String RecordTime;
    // 消息的接受人
    private int recvstaffID;
    // 消息的接收游客
    private int recvtourID;
    // 消息的发送人
    private int sendstaffID;
    // 消息的发送游客
    private int sendtouristID;
    /**
     * A string receiver ID, held apart from the int receiver IDs above.
     */
    private String toUserID;
    private String attachment;
    private String content;
    private String user;
    private String userpic;
    private String tpic;
    /**
     * Shown as the sender name on received rows; rows of the user's own messages show the staff
     * name instead.
     */
    private String nickname;

    public ChatMessage() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTpic() {
        return tpic;
    }

    public void setTpic(String tpic) {
        this.tpic = tpic;
    }

    public String getChatType() {
        return ChatType;
    }

    public void setChatType(String chatType) {
        ChatType = chatType;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getGroupID() {
        return GroupID;
    }

    public String getRecordID() {
        return recordID;
    }

    /**
     * Widened only in its throws clause; it just defers to Object.clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    /**
     * Returned as stored and shown unformatted in the row's time field.
     */
    public String getRecordTime() {
        return RecordTime;
    }

    public int getRecvstaffID() {
        return recvstaffID;
    }

    public int getRecvtourID() {
        return recvtourID;
    }

    public int getSendstaffID() {
        return sendstaffID;
    }

    /**
     * ChatListAdapter compares this with the staff TID to choose the sent or received layout.
     */
    public int getSendtouristID() {
        return sendtouristID;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public void setRecvstaffID(int recvstaffID) {
        this.recvstaffID = recvstaffID;
    }

    public void setRecvtourID(int recvtourID) {
        this.recvtourID = recvtourID;
    }

    public void setSendstaffID(int sendstaffID) {
        this.sendstaffID = sendstaffID;
    }

    public void setSendtouristID(int sendtouristID) {
        this.sendtouristID = sendtouristID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Shown as the message text; ChatListAdapter's constructor also logs it for each message.
     */
    public String getContent() {
        return content;
    }

    public String getUser() {
        return user;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

}
