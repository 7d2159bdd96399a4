/*
 * A total string and a list of buy records, each record reusing the Transaction type.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Set.Transaction;
import java.util.ArrayList;

public class ArticleDetailActivityDetail {

    private String total;
    private ArrayList<Transaction> buyRecordVos;

    public String getTotal() {
        return total;
    }

    public ArrayList<Transaction> getBuyRecordVos() {
        return buyRecordVos;
    }
}
