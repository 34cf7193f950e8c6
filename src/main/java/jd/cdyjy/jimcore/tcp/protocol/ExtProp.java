/*
 * Holds two extra-property payloads, a red packet and an image description, each converting itself
 * to and from JSON with a new Gson instance. The parsing methods swallow any exception and return
 * null on bad input.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtProp implements Serializable{

	public static class RedPacket implements Serializable{
		/**
		 * GRAB_FINISH is static but not final, so any code can reassign it.
		 */
		public static int GRAB_FINISH = 1;
		
		public long id;
		public String title;
		public String sender;
		public int state;
		
		public RedPacket(long id, String title, String sender){
			this.id = id;
			this.title = title;
			this.sender = sender;
			// New packets start in state 0, while GRAB_FINISH holds 1.
			this.state = 0;
		}
		
		@Override
		public String toString() {
			return String.format("id=%d,title=%s,sender=%s,state=%d", this.id, this.title, this.sender, this.state);
		}
		
		public String getJson(){
			Gson gson = new Gson();
			return gson.toJson(this);
		}
		
		public static RedPacket getObj(String json){
			RedPacket result = null;
			try{
				Gson gson = new Gson();
				result = gson.fromJson(json, RedPacket.class);
			}catch(Exception e){
			}
			return result;
		}
	}
	
	public static class ImageProp implements Serializable{
		public String name;
		public int size;
		public int w;
		public int h;
		
		public ImageProp(String name, int size, int w, int h){
			this.name = name;
			this.size = size;
			this.w = w;
			this.h = h;
		}
		
		@Override
		public String toString() {
			return String.format("name=%s,size=%d,w=%d,h=%d", this.name, this.size, this.w, this.h);
		}
		
		public String getJson(){
			// The single image is wrapped in a list, so the output is a JSON array, the same shape
			// getObj reads back as a list.
			List<ImageProp> images = new ArrayList<ImageProp>();
			images.add(this);
			Gson gson = new Gson();
			return gson.toJson(images);
		}
		
		public static List<ImageProp> getObj(String json){
			List<ImageProp> result = null;
			try{
				Gson gson = new Gson();
				result = gson.fromJson(json, new TypeToken<List<ImageProp>>(){}.getType());
			}catch(Exception e){
			}
			return result;
		}
	}
}
