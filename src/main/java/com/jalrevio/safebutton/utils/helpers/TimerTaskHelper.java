package com.jalrevio.safebutton.utils.helpers;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.service.StateService;
import com.jalrevio.safebutton.utils.Constants;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Chooses the sync period from the client and case state.
 * <pre>
 * Stage 1.
 * If client is activated & case is disabled & app in foreground - foreground sync timer
 * If client is activated & case is disabled & app in background - background sync timer
 * If client is activated & case is not disabled - sync every 10 sec
 *
 * Stage 2.
 * If client is not activated & app in foreground - foreground sync timer, or 30 minutes once the inactive period reaches it
 * If client is not activated & app in background - sync every 5 minutes, or 30 minutes once the inactive period reaches it
 * </pre>
 */
public class TimerTaskHelper {

    private ScheduledExecutorService scheduleTaskExecutor;
    private ExecuteTaskInterface executeTaskListener;
    private Future<?> future;
    private long taskPeriod = 0;
    /**
     * Accumulates the period chosen while the client is inactive. It is reset whenever the client
     * is active.
     */
    private long clientIsNotActivePeriod = 0;
    private boolean isTimerTaskRunning = false;

    public interface ExecuteTaskInterface {
        void onExecuteTask();
    }

    public TimerTaskHelper(ExecuteTaskInterface executeTaskListener) {
        this.executeTaskListener = executeTaskListener;
    }

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            if (executeTaskListener != null) {
                executeTaskListener.onExecuteTask();
            }
        }
    };

    /**
     * Returns ms. Earlier branches set isNextStepShouldBeExecute false, so only the first matching
     * rule applies.
     */
    private long calculateTaskPeriod() {
        long period = 0;

        Client client = ClientService.getInstance().getClient();
        Case clientCase = CaseService.getInstance().getCase();
        boolean isAppInForeground = SafeButtonApp.getInstance().isAppForeground();
        boolean isNextStepShouldBeExecute = true;

        // If client is activated & case is disabled & app in foreground - foreground sync timer
        if (client.isActivated() && clientCase.isDisabled() && isAppInForeground) {
            period = StateService.getInstance().getSyncForegroundTimer();
            isNextStepShouldBeExecute = false;
            clientIsNotActivePeriod = 0;
        }

        // If client is activated & case is disabled & app in background - background sync timer
        if (isNextStepShouldBeExecute && client.isActivated() && clientCase.isDisabled() && !isAppInForeground) {
            period = StateService.getInstance().getSyncBackgroundTimer();
            isNextStepShouldBeExecute = false;
            clientIsNotActivePeriod = 0;
        }

        // If client is activated & case is not disabled - sync every 10 sec
        if (isNextStepShouldBeExecute && client.isActivated() && !clientCase.isDisabled()) {
            period = Constants.CASE_ACTIVATED_PERIOD_MILLIS;
            isNextStepShouldBeExecute = false;
            clientIsNotActivePeriod = 0;
        }

        // If client is not activated & app in foreground - foreground sync timer until the inactive period reaches 30 minutes
        if (isNextStepShouldBeExecute && !client.isActivated() && isAppInForeground) {
            if (clientIsNotActivePeriod < Constants.PASSIVE_PERIOD_MILLIS) {
                period = StateService.getInstance().getSyncForegroundTimer();
            }
            else {
                period = Constants.PASSIVE_PERIOD_MILLIS;
            }
            clientIsNotActivePeriod += period;
            isNextStepShouldBeExecute = false;
        }

        // If client is not activated & app in background - sync every 5 minutes until the inactive period reaches 30 minutes
        if (isNextStepShouldBeExecute && !client.isActivated() && !isAppInForeground) {
            if (clientIsNotActivePeriod < Constants.PASSIVE_PERIOD_MILLIS) {
                period = Constants.BACKGROUND_LONG_PERIOD_MILLIS;
            }
            else {
                period = Constants.PASSIVE_PERIOD_MILLIS;
            }
            clientIsNotActivePeriod += period;
        }

        return period;
    }

    public void startTimer() {
        // The period is recalculated on every call, which also updates clientIsNotActivePeriod as
        // a side effect.
        long taskPeriod = calculateTaskPeriod();
        if (!isTimerTaskRunning) {
            scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
            // scheduleAtFixedRate throws IllegalArgumentException for a period <= 0, which a 0
            // timer value from StateService would cause.
            future = scheduleTaskExecutor.scheduleAtFixedRate(timerRunnable, taskPeriod, taskPeriod, TimeUnit.MILLISECONDS);
            this.taskPeriod = taskPeriod;
            isTimerTaskRunning = true;
        }
        else if (this.taskPeriod != taskPeriod && restartTimer(taskPeriod)) {
            this.taskPeriod = taskPeriod;
        }
    }

    public boolean restartTimer(long newTaskPeriod) {
        if (future.cancel(true)) {
            // A restart fires immediately (delay 0), unlike the first start, which waits one
            // period.
            future = scheduleTaskExecutor.scheduleAtFixedRate(timerRunnable, 0, newTaskPeriod, TimeUnit.MILLISECONDS);
            return true;
        }
        return false;
    }

    public void stopTimer() {
        if (scheduleTaskExecutor != null) {
            // After shutdown the executor cannot accept tasks. A later startTimer creates a new
            // one because the running flag is cleared.
            scheduleTaskExecutor.shutdown();
            isTimerTaskRunning = false;
        }
    }
}
