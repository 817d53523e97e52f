/*
 * Carries one inbox entry, an uploaded file's details and its result, in eight public strings that
 * the constructor fills and any code may later change.
 */
package com.torvatro.app.turnitin.VIEW_HOLDER;

public class DATA_ADOPTER_INBOX {
    public String Tittle;
    public String file_id;
    public String user_id;
    public String file;

    public String Date;

    public String result_date;
    public String result;
    public String result_file;


    /**
     * Arguments map to fields by position, so the fifth, date, goes to Date. Because every type is
     * String, a misordered call still compiles, and nulls are kept unchanged.
     */
    public DATA_ADOPTER_INBOX(String tittle, String file_id, String user_id, String file, String date, String result_date, String result, String result_file) {
        this.Tittle = tittle;
        this.file_id = file_id;
        this.user_id = user_id;
        this.file = file;
        this.Date = date;
        this.result_date = result_date;
        this.result = result;
        this.result_file = result_file;
    }
}
