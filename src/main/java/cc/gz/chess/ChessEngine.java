/*
 * Runs the native chess engine's queries on one background HandlerThread and sends each answer
 * back to the JavaScript side of the game. Each public method packs its arguments into a Bundle
 * and sends a message. The handler loads the position with EngineUtil.setFen, runs the matching
 * query, builds a cc.director.emit call and queues it on the Cocos2dx GL thread, where
 * EvalRunnable evaluates it. Since the native engine holds one current position, every request
 * resets it first, and the single thread handles messages one at a time so a setFen and its query
 * never interleave.
 */
package cc.gz.chess;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class ChessEngine {
    /**
     * Handler on the engine thread; it is null until init runs, so a send before then throws.
     */
    private static Handler sHandler;
    private static final int MESSAGE_IS_VALID_MOVES = 10001;
    private static final int MESSAGE_IS_BEING_CHECKED = 10002;
    private static final int MESSAGE_IS_CHECKMATED = 10003;
    private static final int MESSAGE_THINK = 10004;
    private static final String EXTRA_FEN = "fen";
    private static final String EXTRA_MOVES = "moves";
    private static final String EXTRA_LV = "lv";

    /**
     * Set only by isValidMoves, which runs init on its first call; calling init directly leaves it
     * false.
     */
    private static boolean sInitialized = false;

    private static Handler sMainHandler;

    private ChessEngine() {
    }

    /**
     * Creates the engine thread and its handler, then queues the native engine setup; each call
     * starts a new thread.
     */
    public static void init() {
        sMainHandler = new Handler(Looper.getMainLooper());
        HandlerThread ht = new HandlerThread("ChessEngine");
        ht.start();
        sHandler = new Handler(ht.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MESSAGE_IS_VALID_MOVES) {
                    Bundle bundle = (Bundle) msg.obj;
                    String fen = bundle.getString(EXTRA_FEN);
                    String moves = bundle.getString(EXTRA_MOVES);
                    // setFen must come before the query, because the native calls read the
                    // position it stores.
                    EngineUtil.setFen(fen);
                    boolean isLegal = EngineUtil.isLegalMove(moves);

                    // The boolean is concatenated as the literal true or false, e.g.
                    // cc.director.emit('ChessEngine.isValidMoves', true).
                    String code = "cc.director.emit('ChessEngine.isValidMoves', " + isLegal + ")";

                    Log.i("AndroidCheess","call_handleMessage: "+isLegal);
                    // queueEvent hands the script to the GL view's thread, so evalString runs
                    // there and not on this engine thread.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new EvalRunnable(code));
                    return true;
                } else if (msg.what == MESSAGE_IS_BEING_CHECKED) {
                    Bundle bundle = (Bundle) msg.obj;
                    String fen = bundle.getString(EXTRA_FEN);
                    EngineUtil.setFen(fen);
                    boolean isBeingChecked = EngineUtil.isBeingChecked();

                    final String code = "cc.director.emit('ChessEngine.isBeingChecked', " + isBeingChecked + ")";
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new EvalRunnable(code));
                    return true;
                } else if (msg.what == MESSAGE_IS_CHECKMATED) {
                    Bundle bundle = (Bundle) msg.obj;
                    String fen = bundle.getString(EXTRA_FEN);
                    EngineUtil.setFen(fen);
                    boolean isCheckmated = EngineUtil.isMate();

                    final String code = "cc.director.emit('ChessEngine.isCheckmated', " + isCheckmated + ")";
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new EvalRunnable(code));
                    return true;
                } else if (msg.what == MESSAGE_THINK) {
                    Bundle bundle = (Bundle) msg.obj;
                    String fen = bundle.getString(EXTRA_FEN);
                    // A missing lv reads as 0, the default of Bundle.getInt.
                    int lv = bundle.getInt(EXTRA_LV);
                    EngineUtil.setFen(fen);
                    String bestmove = EngineUtil.thinkWithLv(lv);

                    // bestmove is wrapped in single quotes so the listener receives it as a
                    // string.
                    String code = "cc.director.emit('ChessEngine.think', '" + bestmove + "')";
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new EvalRunnable(code));
                    return true;
                }
                return false;
            }
        });

        // Posted after the handler exists, so engine setup is first in the queue and runs before
        // any query message sent later.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // EngineUtil.cacheBookpath is read when this task runs, so it must be assigned
                // before init.
                EngineUtil.initEngine(EngineUtil.cacheBookpath);
            }
        });
    }

    /**
     * The only entry point that starts the engine on demand; moves is passed unchanged to
     * EngineUtil.isLegalMove.
     */
    public static void isValidMoves(final String fen, final String moves) {
        if(!sInitialized){
            init();
            sInitialized = true;
        }
        Log.i("AndroidCheess","isValidMoves: "+fen+"====="+moves+"====10001");
        Message message = sHandler.obtainMessage(MESSAGE_IS_VALID_MOVES);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FEN, fen);
        bundle.putString(EXTRA_MOVES, moves);
        message.obj = bundle;
        sHandler.sendMessage(message);
    }

    /**
     * Requires the engine thread to exist already, through init or an earlier isValidMoves call.
     */
    public static void isBeingChecked(final String fen) {
        Message message = sHandler.obtainMessage(MESSAGE_IS_BEING_CHECKED);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FEN, fen);
        message.obj = bundle;
        sHandler.sendMessage(message);
    }

    public static void isCheckmated(final String fen) {
        Message message = sHandler.obtainMessage(MESSAGE_IS_CHECKMATED);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FEN, fen);
        message.obj = bundle;
        sHandler.sendMessage(message);
    }

    /**
     * lv goes to EngineUtil.thinkWithLv; the chosen move comes back as a ChessEngine.think event.
     */
    public static void think(final String fen, final int lv) {
        Message message = sHandler.obtainMessage(MESSAGE_THINK);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FEN, fen);
        bundle.putInt(EXTRA_LV, lv);
        message.obj = bundle;
        sHandler.sendMessage(message);
    }

    /**
     * Carries one script string to the GL thread and evaluates it through the Cocos2dx JavaScript
     * bridge.
     */
    public static final class EvalRunnable implements Runnable {
        private String mEval;

        public EvalRunnable(String eval) {
            mEval = eval;
        }

        @Override
        public void run() {
            Cocos2dxJavascriptJavaBridge.evalString(mEval);
        }
    }
}
