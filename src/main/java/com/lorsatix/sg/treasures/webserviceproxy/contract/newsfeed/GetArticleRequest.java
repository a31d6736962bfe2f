/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed;

public class GetArticleRequest {
}
