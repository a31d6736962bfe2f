/*
 * An empty class with no fields, methods or interfaces of its own.
 */
package com.lorsatix.sg.treasures.model.livechat;

public class Message {
}
