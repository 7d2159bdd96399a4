package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

import java.util.ArrayList;

public class ArticleDeleteList extends Back{
    ArrayList<ArticleDelete> data=new ArrayList<>();

    public ArrayList<ArticleDelete> getData() {
        return data;
    }

    public void setData(ArrayList<ArticleDelete> data) {
        this.data = data;
    }
}
