/*
 * Carries a user's profile both as a Smack packet extension and as a Serializable object that
 * travels in Intents. toXML writes each field as an upper-case child of a vcard-temp vCard element
 * and skips null ones. create reads the fields back with a pull parser that tracks the current tag
 * and any open PHOTO or VEHICLE, so text lands in that photo or vehicle, or else in the card's own
 * fields. The album and vehicle lists stay null until a first entry is parsed or added.
 */
package com.tordalia.client.iqprovider;

import android.util.Xml;

import com.tordalia.app.bean.CarInfo;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's card (vCard extension): nickname, gender, signature, friend-request setting, location,
 * album and vehicles. toXML and create read and write the same element.
 */
public class Card implements PacketExtension, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String ELEMENT = "vCard";
	public static final String NAMESPACE = "vcard-temp";

	private String nickName;
	private Integer gender;
	private String signature;
	/**
	 * Read from and written to the SUBSCRIBEAUTH element.
	 */
	private String subsceribeAuth;
	private Geo geo;
	private List<Photo> album;
	private List<Vehicle> vehicleList;

	public static class Geo implements Serializable {
		private static final long serialVersionUID = 1L;
		private double lat;
		private double lon;
		/**
		 * Kept as text, parsed and written back unchanged.
		 */
		private String ts;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public String getTs() {
			return ts;
		}

		public void setTs(String ts) {
			this.ts = ts;
		}
	}

	public static class Photo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String url;
		public String thumbnail;
	}

	public static class Vehicle implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String lpno;
		private String iconUrl;

		public String getId() {
			return id;
		}

		public String getLpno() {
			return lpno;
		}

		public String getIconUrl() {
			return iconUrl;
		}
	}

	/**
	 * Parses a card element; returns null for null, empty or unreadable text.
	 */
	public static Card create(String xml) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Card card = new Card();
			Photo photo = null;
			Vehicle vehicle = null;
			String tag = null;
			// For example, with PHOTO then URL "a": the PHOTO start adds a photo, the URL start
			// sets tag, the text "a" goes to photo.url, the URL end clears tag, and the PHOTO end
			// clears photo so that later text goes to the card again.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("GEO".equals(tag)) {
						// A second GEO replaces the first; LAT, LON or TS text seen before any GEO
						// is dropped by setField.
						card.geo = new Geo();
					} else if ("PHOTO".equals(tag)) {
						photo = new Photo();
						if (card.album == null) {
							card.album = new ArrayList<Photo>();
						}
						card.album.add(photo);
					} else if ("VEHICLE".equals(tag)) {
						vehicle = new Vehicle();
						if (card.vehicleList == null) {
							card.vehicleList = new ArrayList<Vehicle>();
						}
						card.vehicleList.add(vehicle);
					}
				} else if (type == XmlPullParser.END_TAG) {
					// Clearing tag at every end tag keeps whitespace between elements from
					// overwriting the field just read.
					tag = null;
					if ("PHOTO".equals(parser.getName())) {
						photo = null;
					} else if ("VEHICLE".equals(parser.getName())) {
						vehicle = null;
					}
				} else if (type == XmlPullParser.TEXT && tag != null) {
					card.setField(tag, parser.getText(), photo, vehicle);
				}
			}
			return card;
		} catch (Exception e) {
			// Any parse error, including a non-numeric GENDER, LAT or LON, makes the whole result
			// null rather than a partly filled card.
			return null;
		}
	}

	private void setField(String tag, String text, Photo photo, Vehicle vehicle) {
		// An open photo or vehicle takes precedence: inside PHOTO only URL and THUMBNAIL count,
		// inside VEHICLE only ID, LPNO and ICON, and other tags there are ignored.
		if (photo != null) {
			if ("URL".equals(tag)) {
				photo.url = text;
			} else if ("THUMBNAIL".equals(tag)) {
				photo.thumbnail = text;
			}
		} else if (vehicle != null) {
			if ("ID".equals(tag)) {
				vehicle.id = text;
			} else if ("LPNO".equals(tag)) {
				vehicle.lpno = text;
			} else if ("ICON".equals(tag)) {
				vehicle.iconUrl = text;
			}
		} else if ("NICKNAME".equals(tag)) {
			nickName = text;
		} else if ("GENDER".equals(tag)) {
			// trim allows whitespace around the number, so " 1 " gives 1; a value such as "m"
			// throws, which create turns into a null card.
			gender = Integer.valueOf(text.trim());
		} else if ("SIGNATURE".equals(tag)) {
			signature = text;
		} else if ("SUBSCRIBEAUTH".equals(tag)) {
			subsceribeAuth = text;
		} else if ("LAT".equals(tag) && geo != null) {
			geo.lat = Double.parseDouble(text.trim());
		} else if ("LON".equals(tag) && geo != null) {
			geo.lon = Double.parseDouble(text.trim());
		} else if ("TS".equals(tag) && geo != null) {
			geo.ts = text;
		}
	}

	/**
	 * A null value writes no element at all, so it stays null after a round trip; text is escaped
	 * here and unescaped by the parser.
	 */
	private static void append(StringBuilder sb, String tag, Object value) {
		if (value != null) {
			sb.append('<').append(tag).append('>').append(StringUtils.escapeForXML(value.toString())).append("</").append(tag).append('>');
		}
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder("<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">");
		append(sb, "NICKNAME", nickName);
		append(sb, "GENDER", gender);
		append(sb, "SIGNATURE", signature);
		append(sb, "SUBSCRIBEAUTH", subsceribeAuth);
		// lat and lon are primitives, so they are always written, as 0.0 when never set; the boxed
		// Double prints as, for example, "31.2", which parseDouble reads back.
		if (geo != null) {
			sb.append("<GEO>");
			append(sb, "LAT", geo.lat);
			append(sb, "LON", geo.lon);
			append(sb, "TS", geo.ts);
			sb.append("</GEO>");
		}
		// An empty list still writes an empty wrapper element, and create reads that back as a
		// null list, because it recognises only PHOTO and VEHICLE, not the wrappers.
		if (album != null) {
			sb.append("<ALBUM>");
			for (Photo p : album) {
				sb.append("<PHOTO>");
				append(sb, "URL", p.url);
				append(sb, "THUMBNAIL", p.thumbnail);
				sb.append("</PHOTO>");
			}
			sb.append("</ALBUM>");
		}
		if (vehicleList != null) {
			sb.append("<VEHICLES>");
			for (Vehicle v : vehicleList) {
				sb.append("<VEHICLE>");
				append(sb, "ID", v.id);
				append(sb, "LPNO", v.lpno);
				append(sb, "ICON", v.iconUrl);
				sb.append("</VEHICLE>");
			}
			sb.append("</VEHICLES>");
		}
		return sb.append("</" + ELEMENT + ">").toString();
	}

	/**
	 * Appends one vehicle made from the car's id, plate and picture.
	 */
	public void addCarInfo(CarInfo car) {
		Vehicle v = new Vehicle();
		v.id = car.objId;
		v.lpno = car.lpno;
		v.iconUrl = car.picture;
		// The list is created on first use, the same way create leaves it null until a vehicle
		// appears.
		if (vehicleList == null) {
			vehicleList = new ArrayList<Vehicle>();
		}
		vehicleList.add(v);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSubsceribeAuth() {
		return subsceribeAuth;
	}

	public void setSubsceribeAuth(String subsceribeAuth) {
		this.subsceribeAuth = subsceribeAuth;
	}

	public Geo getGeo() {
		return geo;
	}

	public void setGeo(Geo geo) {
		this.geo = geo;
	}

	/**
	 * Null when the card has no photos.
	 */
	public List<Photo> getAlbum() {
		return album;
	}

	public void setAlbum(List<Photo> album) {
		this.album = album;
	}

	/**
	 * This is the live list, which ModiftyNickNameActivity reorders in place; null when the card
	 * has no vehicles.
	 */
	public List<Vehicle> getVehicleList() {
		return vehicleList;
	}

	public void setVehicleList(List<Vehicle> vehicleList) {
		this.vehicleList = vehicleList;
	}
}
