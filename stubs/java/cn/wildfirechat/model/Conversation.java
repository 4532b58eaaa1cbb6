// Stand-in for the chat SDK (cn.wildfirechat, its core is a native library and an IM server): a conversation key.
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Conversation implements Parcelable {

    /**
     * The SDK's type enum has more members, ChatRoom among them, so ordinals written to a Parcel
     * here need not match its numbering.
     */
    public enum ConversationType {
        Single, Group, Channel
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    protected Conversation(Parcel in) {
        this(ConversationType.values()[in.readInt()], in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(target);
        dest.writeInt(line);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) return false;
        Conversation c = (Conversation) o;
        return type == c.type && line == c.line && Objects.equals(target, c.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, line);
    }
}
