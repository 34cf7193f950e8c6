/*
 * Turns an asynchronous pull into a blocking call. getMessages sends the pull command through
 * ServiceManager, then polls every 50 ms until setBody delivers a result or 15 seconds pass. The
 * flags isReuqesting and isDone and the field mBody are shared state between the two sides, so
 * setBody has to run on another thread while getMessages waits.
 */
package jd.cdyjy.jimcore.tcp;

import android.accounts.NetworkErrorException;

import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;

/**
 * PULL消息缓存管理类
 * PULL消息时，都要去获取锁
 */
public class MessagePullManager {
    private static MessagePullManager manager;
    private boolean isReuqesting = false; //是否正在请求
    private boolean isDone = true; //标记请求的回调是否执行 true 不能，反之继续执行
    private pull_result.Body mBody = null; //结果集
    private int timeOut = 15 * 1000;

    private MessagePullManager(){}

    public static MessagePullManager getInstance(){
        if(manager == null) {
            manager = new MessagePullManager();
        }
        return manager;
    }

    /**
     * A second call made while a pull is still pending returns null at once. On timeout the loop
     * clears isReuqesting, and the check after the loop turns that into a NetworkErrorException.
     * For example, with no reply within 15000 ms, the call throws.
     */
    public pull_result.Body getMessages(String sessionKey, long currentSid, int limitCount, int type) throws NetworkErrorException{
        if(isReuqesting) {
            return null; //已经发送过了
        }
        isReuqesting = true;
        isDone = false;
        // The previous result is cleared so that the loop waits for the reply to this request.
        mBody = null;

        long timeStart = System.currentTimeMillis();
        ServiceManager.getInstance().sendPullSessionCommend(sessionKey, currentSid, limitCount, type);
        while (!isDone && !isDone && mBody == null) {
            if(System.currentTimeMillis() - timeStart > timeOut){
                isDone = true;
                isReuqesting = false;
                break;
            }
            try {
                Thread.sleep(50); //尝试从TCP获取结果集， 直到结果集返回 / 超时跳出
            }catch (InterruptedException e) {}
        }

        if(!isReuqesting){
            throw new NetworkErrorException(new Throwable("数据加载失败"));
        }
        isReuqesting = false;
        return mBody;
    }

    /**
     * Setting isDone ends the wait in getMessages even when body is null, and getMessages then
     * returns null without throwing.
     */
    public void setBody(pull_result.Body body) {
        this.mBody = body;
        isDone = true;
    }
}
