/*
 * Tests the car insurance flow: the questionnaire, the suggested plan, the saved plan and the
 * insurer quotes. Each screen is started through CommActivity with a car of the logged-in seed
 * user. car builds its CarBean from the server's own car JSON, so the bean matches the server.
 * next and root from GarageTest give the view of the activity just started. quote starts the
 * insurer list with a fixed two-item plan and waits for a given text. Two tests call the parsing
 * helpers directly, with no screen.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static com.zalremex.customer.GarageTest.next;
import static com.zalremex.customer.GarageTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.Secure.SecurePolicyItemData;
import com.zalremex.baseData.Secure.SecurePolicyResult;
import com.zalremex.baseData.questionnaire.UpdataQuestionItemData;
import com.zalremex.common.CommActivity;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.json.fields.FieldParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import apistub.ApiServer;

public class InsuranceTest extends AppTestBase {

    /** The logged-in seed user's car at index, as the stub has it. */
    static CarBean car(int index) throws Exception {
        // Logs in first, so the car list below is read for uid 1001, the user this mobile maps to
        // in the seed.
        LoginTest.loginAs("13800000001");
        // Parses the car's JSON text with FieldParser and builds the bean from the resulting
        // FieldMap.
        return CarBean.fromFields((FieldMap) FieldParser.parse(MyCarsTest.serverCars("1001").getJSONObject(index).toString()));
    }

    @Test
    public void theAnswersOfTheQuestionnaireLeadToTheSuggestedPlan() throws Exception {
        CommActivity.startQuestionnaire(CMApplication.getInstance(), car(0));
        View root = root(next());
        waitForText(root, "驾龄");
        // Only one option is clicked, yet two answers are expected below, so the other question
        // contributes its preselected value.
        find(root, "露天").performClick();
        click(root, "下一步");
        // Reads the intent Robolectric recorded for the next screen instead of running that
        // screen.
        Intent suggest = shadowOf(CMApplication.getInstance()).getNextStartedActivity();
        ArrayList<UpdataQuestionItemData> answers = suggest.getParcelableArrayListExtra("updataChooseItemList");
        assertEquals("12 露天, 21 3年以上", answers.get(0).itemId + " " + answers.get(0).itemValue + ", " + answers.get(1).itemId + " " + answers.get(1).itemValue);
        // The same car, id "1", travels on to the suggestion screen.
        assertEquals("1", ((CarBean) suggest.getParcelableExtra("CarBean")).carId);
    }

    @Test
    public void aQuestionnaireWithoutQuestionsLeadsToThePlan() throws Exception {
        CarBean car = car(0);
        // Clears the questionnaire's questions, so "next" must go straight on to the plan.
        ApiServer.shared().state().getJSONObject("insurance").put("questions", new JSONArray());
        CommActivity.startQuestionnaire(CMApplication.getInstance(), car);
        click(root(next()), "下一步");
        waitForText(root(next()), "第三者责任险：50万");
    }

    @Test
    public void theChosenOptionsOfTheSuggestedPlanAreQuotedAndShownAsTheSavedPlan() throws Exception {
        // One hand-built answer carrying only id and itemId, enough for the suggestion screen to
        // ask for a plan.
        UpdataQuestionItemData outdoors = new UpdataQuestionItemData();
        outdoors.id = "1";
        outdoors.itemId = "12";
        ArrayList<UpdataQuestionItemData> answers = new ArrayList<>();
        answers.add(outdoors);
        CarBean car = car(0);
        CommActivity.startSafePlanSuggest(CMApplication.getInstance(), answers, car);
        View root = root(next());
        waitForText(root, "划痕险：投保");
        // Turns vehicle damage off and opens the third-party options. The saved plan below shows
        // 100万, so dialog item 2 is that amount.
        click(root, "车辆损失险：投保");
        click(root, "第三者责任险：50万");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(root, "下一步");
        // The chosen plan is passed in the next activity's bundle "bun" as a Parcelable under
        // "SecurePolicyResult".
        SecurePolicyResult plan = shadowOf(CMApplication.getInstance()).getNextStartedActivity().getBundleExtra("bun").getParcelable("SecurePolicyResult");

        // Reopens the saved-plan screen from the plan's raw data alone, with null as the first
        // argument.
        CommActivity.startSafePlan(CMApplication.getInstance(), null, car, plan.rawData);
        root = root(next());
        for (String row : new String[] {"交强险", "第三者责任险：100万", "车辆损失险：不投保", "划痕险：投保"}) {
            assertNotNull(row, find(root, row));
        }
    }

    @Test
    public void tappingAnItemWithoutOptionsKeepsItsDefault() {
        // An item with a type but no options still reports a default after applyDefaultSelection.
        SecurePolicyItemData item = SecurePolicyItemData.fromFields((FieldMap) FieldParser.parse("{\"type\":\"1\"}"));
        SecurePolicyItemData.applyDefaultSelection(item);
        assertTrue(item.hasDefault);
    }

    @Test
    public void anAnswerThatIsNoObjectReadsAsNone() {
        // A JSON array where an object is expected yields null rather than an exception.
        assertNull(UpdataQuestionItemData.fromJson("[]"));
    }

    static void quote(CarBean car, String text) {
        // Two items: the first has no options index, and the second has options_index 1.
        String plan = "{\"result_list\":[{\"id\":\"1\"},{\"id\":\"2\",\"options_index\":\"1\"}]}";
        CommActivity.startInsuranceCompany(CMApplication.getInstance(), car, SecurePolicyResult.fromFields((FieldMap) FieldParser.parse(plan), true));
        waitForText(root(next()), text);
    }

    @Test
    public void theInsurersQuoteThePlanOfTheCar() throws Exception {
        quote(car(0), "平安保险 张经理\n电话：0571-86660001\n报价：¥2205.00 评分：4.5");
    }

    @Test
    public void aCarNoInsurerQuotesShowsTheListsText() throws Exception {
        CarBean car = car(0);
        // Adds car 9 of brand 2 to user 1001's cars on the server, then points the bean at it. The
        // expected text is the list's empty text, so no insurer quotes this car.
        MyCarsTest.serverCars("1001").put(new JSONObject().put("car_id", 9).put("brand_id", 2));
        car.carId = "9";
        quote(car, "暂无保险公司为该车型报价");
    }
}
