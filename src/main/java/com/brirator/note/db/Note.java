/*
 * Serializable entity for one row of table NOTE: a Long id that the database assigns on insert,
 * the text content, and createTime, which NoteAdapter formats as epoch milliseconds. Every field
 * is boxed and may be null. NoteDao writes a null field as SQL NULL and reads NULL back as null.
 */
package com.brirator.note.db;

/**
 * Entity mapped to table NOTE.
 */
public class Note implements java.io.Serializable {

    private Long id;
    private String content;
    private Long createTime;

    public Note() {
    }

    public Note(Long id) {
        this.id = id;
    }

    public Note(Long id, String content, Long createTime) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
