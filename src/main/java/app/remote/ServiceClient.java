/*
 * Implements the remote-service operations by forwarding each one to the wrapped session. The four
 * string getters wrap a task around a ResultFuture, post it to the session's executor, and block
 * on the future with a bound. Select, delete, custom action and extras are posted to the executor
 * and return without waiting. Position, count, children, options and sendAction call the session
 * directly on the caller's thread.
 */
package app.remote;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ServiceClient implements p6.RemoteService {
  /**
   * Every task receives this same session, so queued and direct calls all act on one target.
   */
  public final l6.AnalyticsTracker session;

  public ServiceClient(l6.AnalyticsTracker session) {
    this.session = session;
  }

  @Override
  public final String getTitle() {
    // A null session fails here with NullPointerException, before the future and task are built.
    Objects.requireNonNull(session);
    l6.ResultFuture result = new l6.ResultFuture();
    l6.GetTitleTask task = new l6.GetTitleTask(session, result);
    session.executor.execute(task);
    // The task fills this future on the executor thread while the caller waits with a bound of
    // 500, so the returned title depends on the task finishing within that window.
    return result.get(500L);
  }

  @Override
  public final String getSubtitle() {
    Objects.requireNonNull(session);
    l6.ResultFuture result = new l6.ResultFuture();
    l6.GetSubtitleTask task = new l6.GetSubtitleTask(session, result);
    session.executor.execute(task);
    return result.get(500L);
  }

  @Override
  public final String getStatus() {
    Objects.requireNonNull(session);
    l6.ResultFuture result = new l6.ResultFuture();
    l6.GetStatusTask task = new l6.GetStatusTask(session, result);
    session.executor.execute(task);
    return result.get(500L);
  }

  @Override
  public final String getQueueId() {
    Objects.requireNonNull(session);
    l6.ResultFuture result = new l6.ResultFuture();
    l6.GetQueueIdTask task = new l6.GetQueueIdTask(session, result);
    session.executor.execute(task);
    // The wait here is bounded by 50 rather than the 500 used by the other getters, giving the
    // queue-id task a much shorter window.
    return result.get(50L);
  }

  @Override
  public final long getPosition() {
    // This runs synchronously on the calling thread, unlike the executor-backed getters above.
    return this.session.position();
  }

  @Override
  public final int getCount(String itemId) {
    return this.session.count(itemId);
  }

  @Override
  public final List getChildren(String itemId, String options) {
    return this.session.children(itemId, options);
  }

  @Override
  public final Map getOptions(String itemId, String options, boolean flag) {
    return this.session.options(itemId, options, flag);
  }

  @Override
  public final void selectItem(String itemId) {
    Objects.requireNonNull(session);
    l6.SelectItemTask task = new l6.SelectItemTask(session, itemId);
    // The call returns once the task is queued, so the selection may not have happened yet when
    // control comes back.
    session.executor.execute(task);
  }

  @Override
  public final void deleteItem(String itemId) {
    Objects.requireNonNull(session);
    l6.DeleteItemTask task = new l6.DeleteItemTask(session, itemId);
    session.executor.execute(task);
  }

  @Override
  public final void sendAction(String action, String data, Bundle extras) {
    // Goes straight to the session with two fixed true flags and a null last argument, whereas
    // sendCustomAction below queues a task on the executor instead.
    this.session.sendAction(action, data, extras, true, true, null);
  }

  @Override
  public final void sendCustomAction(String action, String data, Bundle extras) {
    Objects.requireNonNull(session);
    l6.SendActionTask task = new l6.SendActionTask(session, action, data, extras);
    session.executor.execute(task);
  }

  @Override
  public final void sendExtras(Bundle extras) {
    Objects.requireNonNull(session);
    l6.SendExtrasTask task = new l6.SendExtrasTask(session, extras);
    session.executor.execute(task);
  }
}
