/*
 * Exercises the question-and-answer screens under Robolectric against the shared web service and
 * an object-store folder for uploaded photos. serve seeds three tourists, two questions by 95601
 * and one answer by 95602 to the first question, and all tests read from this shared data.
 * questions() opens the question list and waits for the seeded question, and next() pops and
 * checks the intent an activity started so the test can build that activity itself. The tests
 * cover searching, reading and answering, asking with a city and a photo, the refusals for a
 * logged-out user or empty text, and the "my answers" and "my questions" lists reached through a
 * popup menu.
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.UserCallPhoneDialog;
import com.example.mytu2.TestServers;
import com.example.mytu2.qustion.AddAnswerActivity;
import com.example.mytu2.qustion.MyAnswerActivity;
import com.example.mytu2.qustion.MyProblemActivity;
import com.example.mytu2.qustion.ProblemAnswerActivity;
import com.example.mytu2.qustion.PutAnswerActivity;
import com.example.mytu2.qustion.PutQuestionsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** Questions and answers: browse and search, read and answer, ask with a photo, my questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest {
    private static WebServiceServer web;
    /**
     * Folder where the server keeps uploaded files; the photo test compares the downloaded bytes
     * with the file stored under it.
     */
    private static File objects;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        objects = TestServers.objects();
        Guides.tourist(web, 95601, "提问者E");
        Guides.tourist(web, 95602, "回答者E");
        Guides.tourist(web, 95603, "新回答者E");
        // Both questions belong to 95601, and the "my questions" test counts on exactly these two.
        web.execute("INSERT INTO QA_Info (TID, QAType, QAContent, AID, AreaCode, Longitude, Latitude)"
                + " VALUES (95601, 'Q', '城墙几点开门E', '', '', '0', '0')");
        web.execute("INSERT INTO QA_Info (TID, QAType, QAContent, AID, AreaCode, Longitude, Latitude)"
                + " VALUES (95601, 'Q', '碑林要门票吗E', '', '', '0', '0')");
        // INSERT ... SELECT takes the ID of the question with the bound text, so the answer is
        // linked to it without hard-coding the generated key.
        web.execute("INSERT INTO QA_Info (TID, QAType, QuestionID, QAContent, AID, AreaCode, Longitude, Latitude)"
                + " SELECT 95602, 'A', ID, '八点开门E', '', '', '0', '0' FROM QA_Info WHERE QAContent = ?", "城墙几点开门E");
    }

    /**
     * Takes the next started intent from the activity and fails the test unless it targets the
     * expected class.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ProblemAnswerActivity questions() throws Exception {
        final ProblemAnswerActivity questions = Robolectric.buildActivity(ProblemAnswerActivity.class, new Intent()).setup().get();
        final ListView list = questions.findViewById(R.id.problemanswer_list);
        // The list loads asynchronously; waiting for a seeded question means it has arrived.
        Guides.waitUntil("the questions", () -> Guides.texts(list, R.id.item_problemanswer_content).contains("城墙几点开门E"));
        return questions;
    }

    @Test
    public void searchesReadsAndAnswersAQuestion() throws Exception {
        Guides.login(95603, "新回答者E", false);
        ProblemAnswerActivity questions = questions();
        ListView list = questions.findViewById(R.id.problemanswer_list);
        ((EditText) questions.findViewById(R.id.problemanswer_search)).setText("城墙几点");
        questions.findViewById(R.id.sousuoqustion).performClick();
        assertEquals(java.util.Arrays.asList("城墙几点开门E"), Guides.texts(list, R.id.item_problemanswer_content));
        // Clicking the single remaining row must open the reading screen for that question.
        list.performItemClick(null, 0, 0);

        final PutAnswerActivity read = Robolectric.buildActivity(PutAnswerActivity.class, next(questions, PutAnswerActivity.class))
                .setup().get();
        assertEquals("城墙几点开门E", ((TextView) read.findViewById(R.id.content_anwser)).getText().toString());
        // The asker's name comes from the seeded tourist 95601.
        assertEquals("提问者E", ((TextView) read.findViewById(R.id.name_anwser)).getText().toString());
        final ListView answers = read.findViewById(R.id.lv_anwser);
        // The answer count label fills in after its load, so the test polls it before reading the
        // answer rows.
        Guides.waitUntil("its answer", () -> "1个回答".equals(((TextView) read.findViewById(R.id.huidageshu)).getText().toString()));
        assertEquals("八点开门E", Guides.texts(answers, R.id.item_peoplereviewspot_content).get(0));

        read.findViewById(R.id.putanswer_putanswer).performClick();
        final AddAnswerActivity answer = Robolectric.buildActivity(AddAnswerActivity.class, next(read, AddAnswerActivity.class))
                .setup().get();
        ((EditText) answer.findViewById(R.id.addanswer_content)).setText("早上八点E");
        answer.findViewById(R.id.addanswer_send).performClick();
        // The answer screen finishes only after the save, so finishing is the signal to check the
        // toast and the database.
        Guides.waitUntil("the answer is saved", answer::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        // The self-join ties the new answer of 95603 to the question by the question's text, so a
        // wrong link fails the query.
        assertEquals("早上八点E", Guides.ask("SELECT a.QAContent FROM QA_Info a JOIN QA_Info q ON q.ID = a.QuestionID"
                + " WHERE a.TID = 95603 AND q.QAContent = '城墙几点开门E'"));
    }

    @Test
    public void asksAQuestionWithAPhoto() throws Exception {
        // Tourist 95604 is used only here, so the uploaded file name can be checked against this
        // id.
        Guides.login(95604, "带图提问E", false);
        ProblemAnswerActivity questions = questions();
        questions.findViewById(R.id.problemanswer_problem).performClick();
        final PutQuestionsActivity ask = Robolectric.buildActivity(PutQuestionsActivity.class,
                next(questions, PutQuestionsActivity.class)).setup().get();
        ((EditText) ask.findViewById(R.id.putquestion_question)).setText("钟楼能登顶吗E");
        ask.findViewById(R.id.putquestion_city).performClick();
        // The city picker is answered directly with result code 600 and a "city" extra, and the
        // label must show that city.
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), 600, new Intent().putExtra("city", "长安E"));
        assertEquals("长安E", ((TextView) ask.findViewById(R.id.text_putquestion_city)).getText().toString());

        GridView photos = ask.findViewById(R.id.putquestion_gridview);
        // Tapping the first grid cell opens the photo dialog, and its album button starts the
        // album picker.
        photos.performItemClick(null, 0, 0);
        ((UserCallPhoneDialog) ShadowDialog.getLatestDialog()).openUserPhoto().performClick();
        Intent album = shadowOf(ask).getNextStartedActivity();
        File picture = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 30 by 20 PNG is written to a temp file so the upload has actual bytes to compare
        // later.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(picture.getPath());
        // The album answers with the file path in the "select_result" list.
        shadowOf(ask).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // The grid's adapter holds one cell beyond the chosen photos, so a count of 2 means
        // exactly one photo.
        assertEquals(1, photos.getAdapter().getCount() - 1);

        ask.findViewById(R.id.putquestion_public).performClick();
        Guides.waitUntil("the question is published", ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // the photo loads back by the address that the question list shows
        ListView list = questions().findViewById(R.id.problemanswer_list);
        // The row is found by the question's text, since its position among the questions is not
        // fixed.
        View row = Guides.rows(list).get(Guides.texts(list, R.id.item_problemanswer_content).indexOf("钟楼能登顶吗E"));
        String address = (String) ((GridView) row.findViewById(R.id.item_problemanswer_gridview)).getAdapter().getItem(0);
        // The file name is the part after the last slash; the server names it starting with QA and
        // the asker's id.
        String name = address.substring(address.lastIndexOf('/') + 1);
        assertTrue(name, name.startsWith("QA95604"));
        // Downloading through the shown address and comparing with the stored file proves the
        // upload and the served address point to the same bytes.
        InputStream in = new URL(address).openStream();
        byte[] loaded = in.readAllBytes();
        in.close();
        assertArrayEquals(Files.readAllBytes(new File(new File(objects, "photo-jq-hb2"), name).toPath()), loaded);
    }

    @Test
    public void askingNeedsALoggedInUserAndAText() throws Exception {
        // Logging in with -1 and no name leaves no user, so publishing is refused first for the
        // login.
        Guides.login(-1, null, false);
        PutQuestionsActivity ask = Robolectric.buildActivity(PutQuestionsActivity.class, new Intent()).setup().get();
        ask.findViewById(R.id.putquestion_public).performClick();
        assertEquals("请先登录再进行提问", ShadowToast.getTextOfLatestToast());
        // After logging in, the same empty form is refused for its text, and the screen stays
        // open.
        Guides.login(95605, "空提问E", false);
        ask.findViewById(R.id.putquestion_public).performClick();
        assertEquals("提问内容为空，请填写", ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());
    }

    @Test
    public void listsMyQuestionsAndMyAnswers() throws Exception {
        Guides.login(95602, "回答者E", false);
        ProblemAnswerActivity questions = questions();
        // The function button opens a popup window, taken from the application's shadow as the
        // latest one shown.
        questions.findViewById(R.id.problemanswer_function).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_addcontact_mail).performClick();
        MyAnswerActivity mine = Robolectric.buildActivity(MyAnswerActivity.class, next(questions, MyAnswerActivity.class))
                .setup().get();
        final ListView answers = mine.findViewById(R.id.myanswer_list);
        Guides.waitUntil("my answer", () -> !Guides.rows(answers).isEmpty());
        String row = Guides.texts(answers, R.id.item_myanswer_answercontent).get(0);
        // The answer cell may hold more than the answer, so only containment is checked.
        assertTrue(row, row.contains("八点开门E"));
        assertEquals("城墙几点开门E", Guides.texts(answers, R.id.item_myanswer_content).get(0));

        // The login changes before the second menu item is used, and the same popup is reused
        // without opening it again.
        Guides.login(95601, "提问者E", false);
        menu.getContentView().findViewById(R.id.pop_addcontact_manual).performClick();
        MyProblemActivity asked = Robolectric.buildActivity(MyProblemActivity.class, next(questions, MyProblemActivity.class))
                .setup().get();
        final ListView mineAsked = asked.findViewById(R.id.myproblem_list);
        // Exactly the two questions seeded in serve belong to 95601.
        Guides.waitUntil("my questions", () -> Guides.rows(mineAsked).size() == 2);
        assertTrue(Guides.texts(mineAsked, R.id.item_myproblem_content).contains("碑林要门票吗E"));
    }
}
