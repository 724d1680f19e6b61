/*
 * Holds one notice entry as an id and its text, in public mutable fields, with equals and hashCode
 * both computed from the two fields and null-safe. Changing a field after the object is placed in
 * a hash-based collection changes its hash, so that collection can no longer find it.
 */
package com.drabelix.app.model.ui.state;

/**
 * 注意事项的状态
 */
public class NoticeState {

    public String id;

    public String content;

    public NoticeState(String id, String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoticeState)) {
            return false;
        }

        NoticeState other = (NoticeState) obj;
        if (this.id != null ? !this.id.equals(other.id) : other.id != null) {
            return false;
        }
        if (this.content != null ? !this.content.equals(other.content) : other.content != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = id != null ? id.hashCode() : 0;
        hash = (hash * 31) + (content != null ? content.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "NoticeState{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
