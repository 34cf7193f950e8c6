/*
 * Collects three kinds of values: numeric codes for message subtypes and local UI items, the
 * string type names carried in a message's type field, and two public registries keyed by those
 * names. The static block runs on first use of the class and maps each incoming type name to its
 * BaseMessage subclass. addProtocolClass also scans that class's nested classes and records any
 * direct BaseBody subclass as the body type. BaseMessage.parse reads protocolTypeBodyClasses to
 * decode a body, so a type name absent from the block yields a null class there.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import java.util.HashMap;

import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.down_iq_system_time_get;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_notice;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_read_notify;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.msg_read_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tcp.protocol.up.message_read_receipt;

public class MessageType {
	
	/**
	 * Both maps are plain HashMaps written only during static initialization here; get returns
	 * null for any type name not registered.
	 */
	public static HashMap<String, Class<? extends BaseMessage>> protocolTypeClasses = new HashMap<>();
	public static HashMap<String, Class<? extends BaseMessage.BaseBody>> protocolTypeBodyClasses = new HashMap<>();

	public final static short TYPE_NORMAL = 0;	//正常聊天文字消息类型
	public final static short TYPE_AUTO = 1;	//自制消息类型：自动回复
	/**
	 * 语音消息类型
	 */
	public final static short TYPE_VOICE = 1000;
	/**
	 * 名片消息类型
	 */
	public final static short TYPE_CARD = 1001;	
	/**
	 * 红包消息类型
	 */
	public final static short TYPE_RED_PACKET = 1002;
	
	/**===============================10000开头，非网络收发消息类型=======================================*/
	/**
	 * 消息日期提示
	 */
	public final static short TYPE_MSG_DIVIDE_TIP = 10001;
	/**
	 * 自定义的普通提示，长度不限制
	 */
	public final static short CMD_TYPE_MSG_TIP = 10000;
	/**
	 * 与consHelper 的消息id subtype 区别
	 */
	public final static short CMD_TYPE_MSG_TIP_MID = -10000;
	/**
	 * 自定义的语音聊天消息id
	 */
	public final static short CMD_TYPE_MSG_VOIP_MID = -10001;

	/**
	 * 自定义的聊天时间提示
	 */
	public final static short CMD_TYPE_MSG_TIME = 10002;
	
	/**
	 * 自定义语音聊天UIType
	 */
	public final static short CMD_TYPE_MSG_VOIP_TIP = 10003;
	
	/**================================请不要将自定义的转发消息写到此处================================================================*/
	/**
	 * 请求发送文件
	 */
	final static public short CMD_SEND_FILE_TO_OFFLINE =23;
	/**
	 * 请求接收在线文件
	 */
	final static public short CMD_RECV_ONLINE_FILE =24;
	/**
	 * 在线发送文件完成
	 */
	final static public short CMD_ONLINE_FILE_SEND_SUCC =25;
	/**
	 * 对方请求接收在线文件失败,取消发送
	 */
	final static public short CMD_ONLINE_FILE_RECV_FAILED = 26;
	/**
	 * 本地系统消息
	 */
	final static public short CMD_LOCAL_SYS_MSG = 27;
	/**
	 * 执行取消发送在线发送
	 */
	final static public short CMD_CANCEL_SEND_ONLINE_FILE = 21;
	/**
	 * 执行取消接收在线文件
	 */
	final static public short CMD_CANCEL_RECV_ONLINE_FILE = 22;
	/**
	 * These command codes share one numbering space from 2 to 27 with no two values equal; any new
	 * code must fit the short range of -32768 to 32767, which also bounds the 10000-range and
	 * negative constants above.
	 */
	final static public short CMD_RECV_CHAT_FILE = 20;
	final static public short CMD_SEND_CHAT_FILE = 19;
	final static public short CMD_SEND_FAILED =3 ;
	final static public short CMD_SEND_SUCC = 4;
	final static public short CMD_RECV_FAILED = 6;
	final static public short CMD_RECV_SUCC = 7;
	final static public short CDM_SEND_SHAKE_WINDOW = 15;
	final static public short CDM_RECV_SHAKE_WINDOW = 16;
	final static public short CMD_NEW_MEMBER = 8;
	final static public short CMD_MEMBER_LEAVE = 9;
	final static public short CMD_GROUP_SHAR = 10;
	final static public short CMD_EVALUATE_SUCC = 11;
	final static public short CMD_EVALUATE_FAILED = 12;
	final static public short CMD_RECV_FILE = 13;
	final static public short CMD_CHAT_STATE = 14;
	final static public short CMD_CANCLE_SEND = 2;
	final static public short CMD_CANCLE_RECV = 5;
	
	final static public short CMD_SET_GROUP_ADMIN= 17;
	final static public short CMD_GROUP_SET = 18;
	
	/**
	 * 2001 sits apart from the other command codes and from the 1000-range message types.
	 */
	final static public short CMD_RED_PACKET_RECEIPT = 2001;

	/**
	 * These strings are compared with a message's type field and serve as keys in both registries,
	 * so each must match the incoming type text exactly.
	 */
	final public static String MESSAGE_AUTH							= "auth_result";
    final public static String MESSAGE_CHAT 						= "chat_message";
    final public static String MESSAGE_REVOKE                       = "revoke_message";
    final public static String MESSAGE_READ_NOTIFY 					= "message_read_notify";	        
    final public static String MESSAGE_PRESENCE 					= "presence";
    final public static String MESSAGE_PRESENCE_PUSH            	= "iq_presence_push";
    final public static String MESSAGE_READ_RECEIPT 				= "msg_receive_ack";        
    final public static String MESSAGE_MSG_READ_ACK 				= "msg_read_ack";
    final public static String MESSAGE_MESSAGE_ACK 				    = "ack";
    final public static String MESSAGE_SHOP_MESSAGE_ACK 			= "shop_message_ack";
    final public static String MESSAGE_NOTICE 						= "unified_notice_message";	        
    final public static String MESSAGE_FAILURE                      = "failure";
    final public static String MESSAGE_HEARTBEAT                    = "client_heartbeat";
    final public static String MESSAGE_SYSTEM_TIME_GET              = "iq_system_time_get";
    final public static String MESSAGE_SERVER_MSG                   = "server_msg";
    /**
     * The names auth and pull get no class in the static block below, and neither do
     * revoke_message, presence, iq_presence_push, client_heartbeat and push_unread.
     */
    final public static String MESSAGE_UP_AUTH 					    = "auth";
    final public static String MESSAGE_SESSION_PULL                 = "pull";
    final public static String MESSAGE_SESSION_PULL_RESULT          = "pull_result";
    final public static String MESSAGE_PUSH_UNREAD                  = "push_unread";
    
    static{
        addProtocolClass(MessageType.MESSAGE_FAILURE, failure.class);
        addProtocolClass(MessageType.MESSAGE_AUTH, auth_result.class);
        addProtocolClass(MessageType.MESSAGE_MESSAGE_ACK, message_ack.class);
        // Two names may share one class: ack and shop_message_ack both map to message_ack, so both
        // get the same body class.
        addProtocolClass(MessageType.MESSAGE_SHOP_MESSAGE_ACK, message_ack.class);
        addProtocolClass(MessageType.MESSAGE_CHAT, TcpDownMessageChat.class);
        addProtocolClass(MessageType.MESSAGE_MSG_READ_ACK, msg_read_ack.class);
        // The read-receipt type is registered with a class from the up package, not the down
        // package like its neighbours.
        addProtocolClass(MessageType.MESSAGE_READ_RECEIPT, message_read_receipt.class);
        addProtocolClass(MessageType.MESSAGE_SYSTEM_TIME_GET, down_iq_system_time_get.class);
        addProtocolClass(MessageType.MESSAGE_READ_NOTIFY, down_message_read_notify.class);
        addProtocolClass(MessageType.MESSAGE_NOTICE, down_message_notice.class);
        // server_msg reuses the failure class, so its body is decoded with failure's body type.
        addProtocolClass(MessageType.MESSAGE_SERVER_MSG, failure.class);
        addProtocolClass(MessageType.MESSAGE_SESSION_PULL_RESULT, pull_result.class);
    }
    
    // Registers the message class and any nested BaseBody subclass as its body type
    static void addProtocolClass(String type, Class<? extends BaseMessage> clazz){
        protocolTypeClasses.put(type, clazz);
        
        // getDeclaredClasses lists only classes declared directly inside clazz, of any visibility,
        // not ones inherited from its superclasses.
        Class[] innerClasses = clazz.getDeclaredClasses();
        for(Class inner : innerClasses){
            Class parent = inner.getSuperclass();
            // Only a direct BaseBody subclass counts, so a body extending another body class is
            // skipped. Interfaces have a null superclass, which the null check screens out. If two
            // nested classes qualify, the later put overwrites the earlier, and the iteration
            // order is not guaranteed.
            if(parent != null && parent == BaseMessage.BaseBody.class){
                addProtocolBodyClass(type, inner);
            }
        }
    }
    
    static void addProtocolBodyClass(String type, Class<? extends BaseMessage.BaseBody> clazz){
        // Putting the same type twice keeps only the last body class.
        protocolTypeBodyClasses.put(type, clazz);
    }
}
