// Stand-in for the chat SDK (cn.wildfirechat): an unread message count.
package cn.wildfirechat.model;

public class UnreadCount {
    public int unread;
}
