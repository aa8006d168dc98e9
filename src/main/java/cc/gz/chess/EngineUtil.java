/*
 * Declares the JNI bindings of the native engine, which keeps one current position. It also
 * rebuilds a FEN string or a debug dump from that position's board squares.
 */
package cc.gz.chess;

import android.util.Log;

public final class EngineUtil {

    /**
     * Passed to initEngine by ChessEngine's setup task; assign it before that task runs.
     */
    public static String cacheBookpath = "";

    public static native void initEngine(String bookCachePath);
    public static native void quitEngine();
    public static native void setFen(String fen);

    private static native String think(int lv);
    public static String thinkWithLv(int lv){
        return think(lv);
    }
    public static native boolean isMate();
    public static native boolean isLegalMove(String move);
    public static native boolean isBeingChecked();
    public static native int getPieceAt(int i, int j);

    public static native int testadd(int a, int b);

    /**
     * Walks 10 rows (m 3..12) of 9 squares (n 3..11) via getPieceAt(n, m). The value 32 marks an
     * empty square, and each run of empties becomes a count: two empties, 'R', then seven empties
     * gives 2R7/. Every row, the last included, ends with a slash, and ' w' is appended.
     */
    public static String nowBoardFen() {
        String tmpfen = "";
        for (int m = 3; m <= 12; m++) {
            int emptynum = 0;
            for (int n = 3; n <= 11; n++) {
                int piece = EngineUtil.getPieceAt(n, m);
                if (32 == piece) {
                    emptynum++;
                } else {
                    if (emptynum > 0) {
                        tmpfen = tmpfen + Integer.toString(emptynum) + Character.toString((char) piece);
                        emptynum = 0;
                    } else {
                        tmpfen = tmpfen + Character.toString((char) piece);
                    }
                }
            }
            if (emptynum > 0)
                tmpfen = tmpfen + Integer.toString(emptynum) + "/";
            else
                tmpfen = tmpfen + "/";
        }
        return tmpfen + " w";
    }
    /**
     * Logs the same squares without encoding, one text line per row.
     */
    public static void printBoard(){
        String retstr = "board->\n";
        for (int m = 3; m <= 12; m++) {
            for (int n = 3; n <= 11; n++) {
              retstr += Character.toString((char) EngineUtil.getPieceAt(n, m));
            }
            retstr += "\n";
        }
        Log.d("eleeyetest", retstr + "\n");
    }

}
