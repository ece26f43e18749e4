package com.jalrevio.safebutton.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ChatMessage;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * CaseService.updateCase: how the case of a sync answer replaces, keeps or removes the stored case.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseServiceTest {

    @Test
    public void syncAnswerOpensUpdatesAndClosesTheCase() {
        AppHost host = AppHost.activated();
        CaseService cases = CaseService.getInstance();
        Case placeholder = cases.getCase();
        // Before any case, the service holds a disabled placeholder.
        assertTrue(placeholder.isDisabled());

        // No case while none is active: nothing changes.
        cases.updateCase(answer(null));
        // The same object, not an equal copy: nothing was rebuilt.
        assertSame(placeholder, cases.getCase());

        // A new case is stored, with its chat.
        StateResponse opened = answer(newCase("Opened"));
        ChatMessage operator = new ChatMessage();
        operator.Type = "Operator";
        operator.Message = "Hello";
        operator.Timestamp = "01/01/2030 10:00:00";
        opened.ChatHistory = Collections.singletonList(operator);
        cases.updateCase(opened);
        assertTrue(cases.getCase().isOpened());
        // Read from the database, so this shows the case was written, not only held in memory.
        assertEquals("7", caseRow().CaseId);
        assertEquals(2, ChatMessageService.getInstance().getChatMessageCount());

        // The same case, now processing, replaces it.
        cases.updateCase(answer(newCase("Processing")));
        assertTrue(cases.getCase().isProcessing());
        assertEquals("Processing", caseRow().Status);

        // An error code of a case keeps the case as it is.
        StateResponse refused = answer(null);
        refused.ErrorCode = 23;
        SyncService.getInstance().onSendStateResult(refused);
        assertTrue(cases.getCase().isProcessing());
        assertTrue(cases.hasResponseCaseError(32));
        assertFalse(cases.hasResponseCaseError(22));

        // No case while one is active: the case, its chat and the specified location go, and the
        // immediate sync leaves the placeholder.
        ClientLocationService.getInstance().setSpecifiedClientLocation(LocationHelper.getInstance().latLngToLocation(new LatLng(1, 2)));
        int syncs = host.count("sync-state");
        cases.updateCase(answer(null));
        // The removal starts a sync of its own, and the check waits until it is sent.
        host.until("immediate sync", () -> host.count("sync-state") > syncs);
        assertTrue(cases.getCase().isDisabled());
        // The stored placeholder row has CaseId 1, not the closed case's 7.
        assertEquals("1", caseRow().CaseId);
        assertEquals(0, ChatMessageService.getInstance().getChatMessageCount());
        assertFalse(ClientLocationService.getInstance().isSpecifiedLocationSet());

        // A case without a status counts as none.
        cases.updateCase(answer(newCase("Opened")));
        int before = host.count("sync-state");
        // An empty status is treated like no case, so the open case is removed as above.
        cases.updateCase(answer(newCase("")));
        host.until("immediate sync", () -> host.count("sync-state") > before);
        assertTrue(cases.getCase().isDisabled());
    }

    private static StateResponse answer(Case answerCase) {
        StateResponse response = new StateResponse(null);
        response.Case = answerCase;
        return response;
    }

    private static Case newCase(String status) {
        Case answerCase = new Case();
        // Every case built here has id 7, so successive answers are the same case changing status.
        answerCase.CaseId = "7";
        answerCase.Status = status;
        answerCase.Type = "Alarm";
        answerCase.TimerInMinutes = 0;
        answerCase.TimerStartedAt = "";
        answerCase.Timestamp = "01/01/2030 10:00:00";
        return answerCase;
    }

    private static Case caseRow() {
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).caseDao().getCase();
    }
}
