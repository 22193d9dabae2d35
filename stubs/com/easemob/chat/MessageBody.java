// Stand-in for the EaseMob chat SDK's message body.
package com.easemob.chat;

public abstract class MessageBody {
}
