/*
 * Holds one pending transaction in three public strings; the amount stays text, so nothing here
 * parses or checks it.
 */
package com.torvatro.app.turnitin.VIEW_HOLDER;

public class DATA_ADOPTER_TRANS_PENDING {

    public   String ammount, date, transaction_id;

    public DATA_ADOPTER_TRANS_PENDING(String ammount, String date, String transaction_id)

    {
        this.ammount=ammount;
        this.date=date;
        this.transaction_id=transaction_id;
    }
}
