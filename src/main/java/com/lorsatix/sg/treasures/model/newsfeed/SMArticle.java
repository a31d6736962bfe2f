package com.lorsatix.sg.treasures.model.newsfeed;

public class SMArticle {
}
