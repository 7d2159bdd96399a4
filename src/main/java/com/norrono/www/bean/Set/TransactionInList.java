/*
 * Reply whose data is a list of Transaction records, beside the inherited code and msg.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class TransactionInList extends Back {

    private ArrayList<Transaction> data;

    public ArrayList<Transaction> getData() {
        return data;
    }
}
