/*
 * Holds one enquiry record in seven public, mutable strings that the constructor fills and callers
 * read directly.
 */
package com.torvatro.app.turnitin.VIEW_HOLDER;

public class DATA_ADOPTER_ENQUIRY_STATUS {

    public   String ddate,question,andswer,id, title, reply, reply_date;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; no value
     * is checked, and nulls are stored as given.
     */
    public DATA_ADOPTER_ENQUIRY_STATUS(String ddate, String question,String andswer, String id, String title, String reply
    ,String reply_date)

    {
        this.ddate=ddate;
        this.question=question;
        this.andswer=andswer;
        this.id=id;
        this.title=title;
        this.reply=reply;
        this.reply_date=reply_date;

    }
}
