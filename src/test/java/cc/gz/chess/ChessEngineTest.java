/*
 * Checks ChessEngine's xiangqi rules through the answers it emits to the scripts. A move is a file
 * letter a to i and a rank digit 0 to 9, with rank 0 being the last FEN row, red's back rank. In
 * START, h2e2 moves the red cannon from h2 to e2. Each request clears the log, waits for its emit
 * and cuts the value out of it.
 */
package cc.gz.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChessEngineTest {
    private static final String START = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w";
    /** Kings apart on the d and e files, so that they don't face each other. */
    private static final String TOP = "3k5/9/9/9/9/9/9/9/";

    @Before
    public void startApp() throws InterruptedException {
        Scripts.start();
        valid(START, "h2e2"); // the scripts' first request, which starts the engine thread
    }

    /**
     * The log is cleared first so that await can't return an earlier answer. The value is what
     * lies between the first ", " and the closing parenthesis: emit('ChessEngine.think', 'a0a9')
     * gives 'a0a9', with its quotes kept.
     */
    private static String ask(Runnable request, String event) throws InterruptedException {
        ShadowLog.clear();
        request.run();
        String script = Scripts.await("cc.director.emit('ChessEngine." + event + "', ");
        return script.substring(script.indexOf(", ") + 2, script.length() - 1);
    }

    private static boolean valid(String fen, String move) throws InterruptedException {
        return Boolean.parseBoolean(ask(() -> ChessEngine.isValidMoves(fen, move), "isValidMoves"));
    }

    private static boolean checked(String fen) throws InterruptedException {
        return Boolean.parseBoolean(ask(() -> ChessEngine.isBeingChecked(fen), "isBeingChecked"));
    }

    @Test
    public void isValidMovesEmitsWhetherTheMoveIsLegal() throws InterruptedException {
        assertTrue(valid(START, "h2e2"));
        assertFalse(valid(START, "h2h8"));
    }

    @Test
    public void isBeingCheckedEmitsWhetherTheSideToMoveIsAttacked() throws InterruptedException {
        // The rook on d0 faces the general on d9 along an empty file.
        assertTrue(checked("3k5/9/9/9/9/9/9/9/9/3R1K3 b"));
        assertFalse(checked(START));
    }

    @Test
    public void isCheckmatedEmitsWhetherTheSideToMoveHasNoLegalMove() throws InterruptedException {
        // The rook on a9 checks along rank 9, and the rook on b8 covers rank 8.
        String mated = "R3k4/1R7/9/9/9/9/9/9/9/3K5 b";
        assertEquals("true", ask(() -> ChessEngine.isCheckmated(mated), "isCheckmated"));
        assertEquals("false", ask(() -> ChessEngine.isCheckmated(START), "isCheckmated"));
    }

    @Test
    public void thinkFindsTheMateInOneAtTheFirstLevel() throws InterruptedException {
        // a0a9 mates by check; b8f8 leaves black no legal move, which loses as well
        String move = ask(() -> ChessEngine.think("4k4/1R7/9/9/9/9/9/9/9/R2K5 w", 1), "think");
        assertTrue(move, move.equals("'a0a9'") || move.equals("'b8f8'"));
    }

    @Test
    public void thinkAnswersALegalMoveAtTheDeepestLevelAndNothingWhenMated() throws InterruptedException {
        String move = ask(() -> ChessEngine.think(START, 5), "think").replace("'", "");
        assertTrue(move, valid(START, move));
        // A side that is mated gets the empty string as its move.
        assertEquals("''", ask(() -> ChessEngine.think("R3k4/1R7/9/9/9/9/9/9/9/3K5 b", 3), "think"));
    }

    @Test
    public void nowBoardFenGivesBackTheFenThatWasSet() throws InterruptedException {
        valid(START, "h2e2");
        String fen = EngineUtil.nowBoardFen();
        // The FEN read back has a slash after the tenth rank, which START lacks; sent again, it
        // comes back unchanged.
        assertEquals("rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR/ w", fen);
        valid(fen, "h2e2");
        assertEquals(fen, EngineUtil.nowBoardFen());
        EngineUtil.printBoard();
        assertTrue(ShadowLog.getLogsForTag("eleeyetest").get(0).msg.contains("RNBAKABNR\n"));
    }

    @Test
    public void horseAndElephantAreBlockedAndTheElephantStaysOnItsSide() throws InterruptedException {
        // The pawn on b1 stands on the horse's leg for c2, while c0, the leg for d1, is free.
        String horse = TOP + "1P7/1N2K4 w";
        assertFalse(valid(horse, "b0c2"));
        assertTrue(valid(horse, "b0d1"));
        String elephant = TOP + "3P5/2B1K4 w";
        assertFalse(valid(elephant, "c0e2"));
        assertTrue(valid(elephant, "c0a2"));
        // The square e6 is across the river, which begins at rank 5.
        String atRiver = "3k5/9/9/9/9/2B6/9/9/9/4K4 w";
        assertFalse(valid(atRiver, "c4e6"));
        assertTrue(valid(atRiver, "c4e2"));
    }

    @Test
    public void cannonCapturesOverExactlyOneScreen() throws InterruptedException {
        // A cannon capture needs exactly one screen: a2 alone lets a0a4 take the rook, while a2
        // and a3 together block it. The pawn on d7 screens the check from d2 to d9.
        assertFalse(valid(TOP + "r8/C3K4 w", "a0a1"));
        assertTrue(valid("3k5/9/9/9/9/r8/9/P8/9/C3K4 w", "a0a4"));
        assertFalse(valid("3k5/9/9/9/9/r8/P8/P8/9/C3K4 w", "a0a4"));
        assertTrue(checked("3k5/9/3P5/9/9/9/9/3C5/9/4K4 b"));
        assertFalse(checked("3k5/9/9/9/9/9/9/3C5/9/4K4 b"));
    }

    @Test
    public void generalsMayNotFaceEachOtherOnAnOpenFile() throws InterruptedException {
        String fen = TOP + "9/4K4 w";
        // Moving to d0 would leave the d file open between the two generals.
        assertFalse(valid(fen, "e0d0"));
        assertTrue(valid(fen, "e0e1"));
    }

    @Test
    public void generalAndAdvisorsStayInThePalace() throws InterruptedException {
        String advisor = TOP + "9/3AK4 w";
        // Red's palace spans files d to f and ranks 0 to 2, so c1 and e3 lie outside it.
        assertTrue(valid(advisor, "d0e1"));
        assertFalse(valid(advisor, "d0c1"));
        String general = "3k5/9/9/9/9/9/9/4K4/9/9 w";
        assertTrue(valid(general, "e2e1"));
        assertFalse(valid(general, "e2e3"));
    }

    @Test
    public void soldierMovesSidewaysOnlyAcrossTheRiver() throws InterruptedException {
        String home = "3k5/9/9/9/9/9/4P4/9/9/5K3 w";
        // The pawn on e3 has not crossed the river, so it may only advance; across it, the pawn on
        // e5 may step sideways but never back.
        assertTrue(valid(home, "e3e4"));
        assertFalse(valid(home, "e3d3"));
        String across = "3k5/9/9/9/4P4/9/9/9/9/5K3 w";
        assertTrue(valid(across, "e5d5"));
        assertFalse(valid(across, "e5e4"));
        assertTrue(checked("4k4/4P4/9/9/9/9/9/9/9/3K5 b"));
    }

    @Test
    public void aMoveMayNotUncoverItsOwnGeneral() throws InterruptedException {
        String pinned = "3k5/9/9/9/4r4/9/9/9/4R4/4K4 w";
        // The rook on e1 shields the general on e0 from the rook on e5, so it may only move along
        // that file, here capturing on e5.
        assertFalse(valid(pinned, "e1d1"));
        assertTrue(valid(pinned, "e1e5"));
    }
}
