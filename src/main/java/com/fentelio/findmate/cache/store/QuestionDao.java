/*
 * Caches questions, their answers and each user's chosen answers in three tables, and rebuilds the
 * in-memory OptionSet lists and profile interests from them. The constructor prepares every
 * statement once from the shared Database.builder, so it must run after the database is opened;
 * later calls only bind ArgArrays and execute. Writes do an insert-or-ignore of the key and then
 * an UPDATE of the other columns. With the unique columns and indexes from createTables, this
 * keeps one row per question id, per answer id and per user-and-question pair. Reads nest, since
 * each question row triggers its own answers query.
 */
package com.fentelio.findmate.cache.store;

import com.badlogic.gdx.g.b;
import com.badlogic.gdx.g.e;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.k;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;

public final class QuestionDao {

    public final GameScreen app;
    public final Database database;
    private final SqlBuilder builder = Database.builder;

    public final e questionCount;
    private final e questionsQuery;
    private final e answersQuery;
    private final e insertQuestion;
    private final e updateQuestion;
    private final e insertAnswer;
    private final e updateAnswer;
    private final e userAnswersQuery;
    private final e insertUserAnswer;
    private final e updateUserAnswer;
    private final e deleteUserAnswers;

    /**
     * Column order fixes result indexes. In questionsQuery index 0 is `7002` and 1 is `7003`; in
     * userAnswersQuery `1999` is 0, `7002` is 1 and `8002` is 2, which loadUserAnswers reads.
     */
    private static final int[] questionColumns = new int[]{7002, 7003};
    private static final int[] answerColumns = new int[]{8002, 8003};
    private static final int[] userAnswerColumns = new int[]{1999, 7002, 8002};

    QuestionDao(GameScreen app, Database database) {
        this.app = app;
        this.database = database;

        // Tables: 7000 questions, 8000 answers, 9000 user answers; 1999 is the user id column.
        // The second prepare() argument is the statement's placeholder count.
        this.questionCount = database.prepare(builder.reset().countFrom(7000).build(), 0);
        // Setting orderColumns and then calling orderBy(false) gives SELECT `7002`, `7003` FROM
        // `7000` ORDER BY `7002` ASC;. orderColumns must be set before every orderBy, because
        // orderBy clears it.
        SqlBuilder questionsSelect = builder.reset().selectFrom(7000, questionColumns);
        questionsSelect.orderColumns = new int[]{7002};
        this.questionsQuery = database.prepare(questionsSelect.orderBy(false).build(), 0);
        SqlBuilder answersSelect = builder.reset().selectFrom(8000, answerColumns).whereEquals(7002);
        answersSelect.orderColumns = new int[]{8002};
        // Builds SELECT `8002`, `8003` FROM `8000` WHERE `7002` = ? ORDER BY `8002` ASC;, which
        // returns the answers of one question in ascending answer id.
        this.answersQuery = database.prepare(answersSelect.orderBy(false).build(), 1);
        this.insertQuestion = database.prepare(builder.reset().insertOrIgnoreInto(7000).insertColumns(7002).build(), 1);
        this.updateQuestion = database.prepare(builder.reset().updateTable(7000).setColumns(7003).whereEquals(7002).build(), 2);
        this.insertAnswer = database.prepare(builder.reset().insertOrIgnoreInto(8000).insertColumns(8002).build(), 1);
        // Builds UPDATE `8000` SET `7002` = ?, `8003` = ? WHERE `8002` = ?;, so arguments go
        // question id, answer text, answer id.
        this.updateAnswer = database.prepare(builder.reset().updateTable(8000).setColumns(new int[]{7002, 8003}).whereEquals(8002).build(), 3);
        SqlBuilder userAnswersSelect = builder.reset().selectFrom(9000, userAnswerColumns).whereEquals(1999);
        userAnswersSelect.orderColumns = new int[]{7002};
        this.userAnswersQuery = database.prepare(userAnswersSelect.orderBy(false).build(), 1);
        this.insertUserAnswer = database.prepare(builder.reset().insertOrIgnoreInto(9000).insertColumns(1999, 7002).build(), 2);
        // whereEqualsPair gives WHERE `1999` = ? AND `7002` = ?, matching the unique index on the
        // user and question pair.
        this.updateUserAnswer = database.prepare(builder.reset().updateTable(9000).setColumns(8002).whereEqualsPair(1999, 7002).build(), 3);
        this.deleteUserAnswers = database.prepare(builder.reset().deleteFrom(9000).whereEquals(1999).build(), 1);
    }

    public final void loadQuestions() {
        // When this returns null, nothing is loaded.
        a_2<OptionSet> cachedQuestions = app.serviceLocator.categories.getReportReasons(false);
        if (cachedQuestions != null) fillQuestions(cachedQuestions);
    }

    /**
     * destination.d() is called, then destination.c with questionsRow.b(), before anything is
     * added. Each question row then gets its own answers query, and those rows become Options that
     * carry the question id. Questions arrive in ascending id order and answers in ascending
     * answer id.
     */
    public final void fillQuestions(a_2<OptionSet> destination) {
        b questionsRow = Database.rawQuery(questionsQuery, null);
        destination.d();
        destination.c(questionsRow.b());
        while (questionsRow.a()) {

            final int questionId = questionsRow.b(0);
            OptionSet questionSet = new OptionSet(questionId, questionsRow.d(1));

            // answersQuery runs while questionsRow is still being read. Reusing the shared args1
            // array works because rawQuery binds it before returning.
            b answersRow = Database.rawQuery(answersQuery, ArgArrays.argsOf1(questionSet.id));
            while (answersRow.a()) {
                OptionSet.Option answer = new OptionSet.Option(questionId, answersRow.b(0), answersRow.d(1));
                questionSet.options.a(answer);
            }
            // Each answers result gets c() before the next question reruns answersQuery.
            answersRow.c();

            destination.a(questionSet);
        }
        questionsRow.c();
    }

    /**
     * The insert-or-ignore creates the row with only its id if it is missing, and the UPDATE then
     * writes the text either way. Example: saveQuestion(4, "Pets?") run twice leaves one row with
     * id 4 and text "Pets?".
     */
    public final void saveQuestion(int questionId, String question) {
        database.executeStatement(insertQuestion, ArgArrays.argsOf1(questionId));
        database.executeInsert(updateQuestion, ArgArrays.argsOf2(question, questionId));
    }

    /**
     * Same two-step write for an answer. The question id is written by the UPDATE, so saving an
     * existing answer id under another question moves it to that question.
     */
    public final void saveAnswer(int questionId, int answerId, String answer) {
        database.executeStatement(insertAnswer, ArgArrays.argsOf1(answerId));
        database.executeInsert(updateAnswer, ArgArrays.argsOf3(questionId, answer, answerId));
    }

    public final void loadUserAnswers(UserProfile profile) {
        // Rows arrive ordered by question id; column 0, the user id, is not read.
        b answersRow = Database.rawQuery(userAnswersQuery, ArgArrays.argsOf1(profile.id));
        // interests.a() is called once before the rows are added with interests.a(question,
        // answer).
        profile.interests.a();
        while (answersRow.a()) {
            int questionId = answersRow.b(1);
            int answerId = answersRow.b(2);
            profile.interests.a(questionId, answerId);
        }
        answersRow.c();
    }

    /**
     * Called from Database.saveUser inside its transaction, and returns at once when interests is
     * null or its a field is 0. Each entry's a is written as the question id `7002` and its b as
     * the answer id `8002`. The insert only makes sure the user-and-question row exists; the
     * update then sets the answer.
     */
    final void saveUserAnswers(UserProfile profile) {
        if (profile.interests == null || profile.interests.a == 0) return;
        for (k.b cachedAnswer : profile.interests) {
            database.executeStatement(insertUserAnswer, ArgArrays.argsOf2(profile.id, cachedAnswer.a));
            database.executeInsert(updateUserAnswer, ArgArrays.argsOf3(cachedAnswer.b, profile.id, cachedAnswer.a));
        }
    }

    /**
     * Appends three CREATE TABLE statements, each followed by a unique index, all with IF NOT
     * EXISTS so running the script on an existing database leaves present tables alone. `8000`
     * carries the `7002` of its question. `9000` links a user id `1999` to a question and an
     * answer, and its unique index on (`1999`, `7002`) makes the insert-or-ignore in
     * saveUserAnswers skip existing pairs.
     */
    static void createTables(SqlBuilder builder) {

        // quoteName(7000) emits `7000`, so this statement begins CREATE TABLE IF NOT EXISTS
        // `7000`(`7001` INTEGER PRIMARY KEY AUTOINCREMENT, and so on.
        builder.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(7000);
        builder.appendText("(");
        builder.quoteName(7001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.quoteName(7002).appendText(" INTEGER UNIQUE NOT NULL, ");
        builder.quoteName(7003).appendText(" VARCHAR(300)");
        builder.appendText(");");

        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS questionIdUniqueIndex ON ").quoteName(7000).appendText(" (").quoteName(7002).appendText(");");

        builder.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(8000);
        builder.appendText("(");
        builder.quoteName(8001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.quoteName(8002).appendText(" INTEGER UNIQUE NOT NULL, ");
        builder.quoteName(7002).appendText(" INTEGER, ");
        builder.quoteName(8003).appendText(" TEXT");
        builder.appendText(");");

        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS answerIdUniqueIndex ON ").quoteName(8000).appendText(" (").quoteName(8002).appendText(");");

        builder.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(9000);
        builder.appendText("(");
        builder.quoteName(9001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.quoteName(1999).appendText(" INTEGER NOT NULL, ");
        builder.quoteName(7002).appendText(" INTEGER, ");
        builder.quoteName(8002).appendText(" INTEGER");
        builder.appendText(");");

        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS userIdQuestionIdUniqueIndex ON ").quoteName(9000).appendText(" (").quoteName(1999).appendText(", ").quoteName(7002).appendText(");");
    }

    static void clearTables() {

    }
}
