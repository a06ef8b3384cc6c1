package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;
import com.tordalia.client.iqprovider.Card;

/**
 * 附近的车友
 */
public class ChatUserNearbyBean extends OFBaseBean {

	public ChatUserNearbyBean.Detail detail;

	public static class Detail {
		public ArrayList<ChatUserNearbyBean.User> userList;
	}

	public static class User {
		public String userName;//聊天账号
		public String vcard;//名片(vCard XML)

		public Card getCard() {
			return Card.create(vcard);
		}
	}
}
