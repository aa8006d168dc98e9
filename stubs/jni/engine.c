/*
 * Stand-in for the native chess engine behind cc.gz.chess.EngineUtil, which can't be had here:
 * a small working xiangqi engine. It knows the rules (legal moves, check, the facing generals,
 * mate) and searches for a move with alpha-beta over a material evaluation.
 *
 * The board is 16 x 16: rows 3..12 are the ranks from black's back rank to red's, columns 3..11
 * are the files a..i. A square holds its piece's FEN letter (red uppercase) or 0.
 * A move is four characters: file a..i, then rank 0..9 counted from red's side.
 */
#include <jni.h>
#include <ctype.h>
#include <string.h>

#define RED 0
#define BLACK 1
#define MATE 100000
#define MAX_MOVES 128
#define MAX_DEPTH 5

static char board[256];
static int side;

static const char START_FEN[] = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w";
static const int ORTHOGONAL[4] = {-16, 16, -1, 1};
static const int DIAGONAL[4] = {-17, -15, 15, 17};
/* A horse's eight moves; HORSE_LEG[i] is the square next to it that blocks HORSE[i]. */
static const int HORSE[8] = {-33, -31, 31, 33, -18, 14, -14, 18};
static const int HORSE_LEG[8] = {-16, -16, 16, 16, -1, -1, 1, 1};

static int row_of(int sq) { return sq >> 4; }
static int col_of(int sq) { return sq & 15; }
static int on_board(int sq) {
    return sq >= 0 && sq < 256 && row_of(sq) >= 3 && row_of(sq) <= 12 && col_of(sq) >= 3 && col_of(sq) <= 11;
}
static int color_of(char p) { return isupper((unsigned char) p) ? RED : BLACK; }
static int own(char p, int s) { return p != 0 && color_of(p) == s; }
static int in_palace(int sq, int s) {
    int r = row_of(sq), c = col_of(sq);
    return c >= 6 && c <= 8 && (s == RED ? r >= 10 && r <= 12 : r >= 3 && r <= 5);
}
/* Red's half is rows 8..12, black's rows 3..7. */
static int on_own_half(int sq, int s) { return s == RED ? row_of(sq) >= 8 : row_of(sq) <= 7; }
static int forward(int s) { return s == RED ? -16 : 16; }

static void set_fen(const char *fen) {
    int row = 3, col = 3;
    memset(board, 0, sizeof board);
    side = RED;
    for (; *fen && *fen != ' '; fen++) {
        char ch = *fen;
        if (ch == '/') {
            row++;
            col = 3;
        } else if (isdigit((unsigned char) ch)) {
            col += ch - '0';
        } else {
            char up = (char) toupper((unsigned char) ch);
            if (up == 'H') up = 'N';
            if (up == 'E') up = 'B';
            if (row <= 12 && col <= 11) board[row * 16 + col] = isupper((unsigned char) ch) ? up : (char) tolower(up);
            col++;
        }
    }
    while (*fen == ' ') fen++;
    if (*fen == 'b') side = BLACK;
}

static int add(int *moves, int n, int from, int to, int s) {
    if (on_board(to) && !own(board[to], s)) moves[n++] = from | to << 8;
    return n;
}

/* Every move of side s that the pieces' rules allow, whether or not it leaves its general attacked. */
static int gen_pseudo(int s, int *moves) {
    int n = 0;
    for (int sq = 0; sq < 256; sq++) {
        char p = board[sq];
        if (!own(p, s)) continue;
        switch (toupper((unsigned char) p)) {
        case 'K':
            for (int i = 0; i < 4; i++)
                if (in_palace(sq + ORTHOGONAL[i], s)) n = add(moves, n, sq, sq + ORTHOGONAL[i], s);
            break;
        case 'A':
            for (int i = 0; i < 4; i++)
                if (in_palace(sq + DIAGONAL[i], s)) n = add(moves, n, sq, sq + DIAGONAL[i], s);
            break;
        case 'B':
            for (int i = 0; i < 4; i++) {
                int to = sq + 2 * DIAGONAL[i];
                if (on_board(to) && on_own_half(to, s) && !board[sq + DIAGONAL[i]]) n = add(moves, n, sq, to, s);
            }
            break;
        case 'N':
            for (int i = 0; i < 8; i++)
                if (on_board(sq + HORSE_LEG[i]) && !board[sq + HORSE_LEG[i]]) n = add(moves, n, sq, sq + HORSE[i], s);
            break;
        case 'R':
        case 'C': {
            int cannon = toupper((unsigned char) p) == 'C';
            for (int i = 0; i < 4; i++) {
                int to = sq + ORTHOGONAL[i];
                for (; on_board(to) && !board[to]; to += ORTHOGONAL[i]) n = add(moves, n, sq, to, s);
                if (!on_board(to)) continue;
                if (cannon) /* jump the screen to the next piece */
                    for (to += ORTHOGONAL[i]; on_board(to) && !board[to]; to += ORTHOGONAL[i]) {}
                if (on_board(to)) n = add(moves, n, sq, to, s);
            }
            break;
        }
        case 'P':
            n = add(moves, n, sq, sq + forward(s), s);
            if (!on_own_half(sq, s)) {
                n = add(moves, n, sq, sq - 1, s);
                n = add(moves, n, sq, sq + 1, s);
            }
            break;
        }
    }
    return n;
}

/* Whether side s's general is attacked, or faces the other general on an open file. */
static int in_check(int s) {
    int king = -1, by = 1 - s;
    for (int sq = 0; sq < 256 && king < 0; sq++)
        if (own(board[sq], s) && toupper((unsigned char) board[sq]) == 'K') king = sq;
    if (king < 0) return 0;
    for (int i = 0; i < 4; i++) {
        int d = ORTHOGONAL[i], to = king + d;
        for (; on_board(to) && !board[to]; to += d) {}
        if (!on_board(to)) continue;
        char first = own(board[to], by) ? (char) toupper((unsigned char) board[to]) : 0;
        if (first == 'R' || (first == 'K' && (d == 16 || d == -16))) return 1;
        for (to += d; on_board(to) && !board[to]; to += d) {}
        if (on_board(to) && own(board[to], by) && toupper((unsigned char) board[to]) == 'C') return 1;
    }
    for (int i = 0; i < 8; i++) {
        int from = king - HORSE[i];
        if (on_board(from) && own(board[from], by) && toupper((unsigned char) board[from]) == 'N'
                && !board[from + HORSE_LEG[i]]) return 1;
    }
    int pawns[3] = {king - forward(by), king - 1, king + 1};
    for (int i = 0; i < 3; i++) {
        int from = pawns[i];
        if (on_board(from) && own(board[from], by) && toupper((unsigned char) board[from]) == 'P'
                && (i == 0 || !on_own_half(from, by))) return 1;
    }
    return 0;
}

static char make(int move) {
    int from = move & 255, to = move >> 8;
    char captured = board[to];
    board[to] = board[from];
    board[from] = 0;
    side = 1 - side;
    return captured;
}

static void unmake(int move, char captured) {
    int from = move & 255, to = move >> 8;
    side = 1 - side;
    board[from] = board[to];
    board[to] = captured;
}

static int legal(int move) {
    char captured = make(move);
    int ok = !in_check(1 - side);
    unmake(move, captured);
    return ok;
}

static int value(char p, int sq) {
    switch (toupper((unsigned char) p)) {
    case 'R': return 900;
    case 'C': return 450;
    case 'N': return 400;
    case 'A': case 'B': return 200;
    case 'P': return on_own_half(sq, color_of(p)) ? 100 : 200;
    default: return 0;
    }
}

/* The legal moves of the side to move, captures of the most valuable pieces first. */
static int gen_legal(int *moves) {
    int pseudo[MAX_MOVES], n = 0, count = gen_pseudo(side, pseudo);
    for (int i = 0; i < count; i++)
        if (legal(pseudo[i])) moves[n++] = pseudo[i];
    for (int i = 1; i < n; i++) {
        int m = moves[i], j = i;
        for (; j > 0 && value(board[moves[j - 1] >> 8], moves[j - 1] >> 8) < value(board[m >> 8], m >> 8); j--)
            moves[j] = moves[j - 1];
        moves[j] = m;
    }
    return n;
}

static int has_legal(void) {
    int pseudo[MAX_MOVES], count = gen_pseudo(side, pseudo);
    for (int i = 0; i < count; i++)
        if (legal(pseudo[i])) return 1;
    return 0;
}

static int evaluate(void) {
    int score = 0;
    for (int sq = 0; sq < 256; sq++)
        if (board[sq]) score += color_of(board[sq]) == side ? value(board[sq], sq) : -value(board[sq], sq);
    return score;
}

/* Negamax alpha-beta; a side with no legal move has lost. */
static int search(int depth, int alpha, int beta, int ply, int *best) {
    if (depth <= 0) return has_legal() ? evaluate() : -MATE + ply;
    int moves[MAX_MOVES], n = gen_legal(moves);
    if (n == 0) return -MATE + ply;
    for (int i = 0; i < n; i++) {
        char captured = make(moves[i]);
        int score = -search(depth - 1, -beta, -alpha, ply + 1, NULL);
        unmake(moves[i], captured);
        if (score > alpha) {
            alpha = score;
            if (best) *best = moves[i];
            if (alpha >= beta) break;
        }
    }
    return alpha;
}

static int parse_move(const char *s) {
    if (strlen(s) < 4 || s[0] < 'a' || s[0] > 'i' || s[2] < 'a' || s[2] > 'i'
            || !isdigit((unsigned char) s[1]) || !isdigit((unsigned char) s[3])) return -1;
    int from = (12 - (s[1] - '0')) * 16 + 3 + (s[0] - 'a');
    int to = (12 - (s[3] - '0')) * 16 + 3 + (s[2] - 'a');
    return from | to << 8;
}

static void format_move(int move, char *out) {
    int from = move & 255, to = move >> 8;
    out[0] = (char) ('a' + col_of(from) - 3);
    out[1] = (char) ('0' + 12 - row_of(from));
    out[2] = (char) ('a' + col_of(to) - 3);
    out[3] = (char) ('0' + 12 - row_of(to));
    out[4] = 0;
}

JNIEXPORT void JNICALL Java_cc_gz_chess_EngineUtil_initEngine(JNIEnv *env, jclass cls, jstring bookPath) {
    set_fen(START_FEN); /* no opening book exists here: the engine plays from its own search */
}

JNIEXPORT void JNICALL Java_cc_gz_chess_EngineUtil_quitEngine(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_cc_gz_chess_EngineUtil_setFen(JNIEnv *env, jclass cls, jstring fen) {
    const char *chars = (*env)->GetStringUTFChars(env, fen, NULL);
    set_fen(chars);
    (*env)->ReleaseStringUTFChars(env, fen, chars);
}

JNIEXPORT jstring JNICALL Java_cc_gz_chess_EngineUtil_think(JNIEnv *env, jclass cls, jint lv) {
    int best = -1, depth = lv < 1 ? 1 : lv > MAX_DEPTH ? MAX_DEPTH : lv;
    char out[5] = "";
    search(depth, -MATE - 1, MATE + 1, 0, &best);
    if (best >= 0) format_move(best, out);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jboolean JNICALL Java_cc_gz_chess_EngineUtil_isMate(JNIEnv *env, jclass cls) {
    return !has_legal();
}

JNIEXPORT jboolean JNICALL Java_cc_gz_chess_EngineUtil_isLegalMove(JNIEnv *env, jclass cls, jstring move) {
    const char *chars = (*env)->GetStringUTFChars(env, move, NULL);
    int wanted = parse_move(chars), moves[MAX_MOVES], n = gen_legal(moves), found = 0;
    (*env)->ReleaseStringUTFChars(env, move, chars);
    for (int i = 0; i < n && !found; i++) found = moves[i] == wanted;
    return found;
}

JNIEXPORT jboolean JNICALL Java_cc_gz_chess_EngineUtil_isBeingChecked(JNIEnv *env, jclass cls) {
    return in_check(side);
}

JNIEXPORT jint JNICALL Java_cc_gz_chess_EngineUtil_getPieceAt(JNIEnv *env, jclass cls, jint col, jint row) {
    int sq = row * 16 + col;
    return col >= 0 && col < 16 && row >= 0 && row < 16 && board[sq] ? board[sq] : 32;
}

JNIEXPORT jint JNICALL Java_cc_gz_chess_EngineUtil_testadd(JNIEnv *env, jclass cls, jint a, jint b) {
    return a + b;
}
