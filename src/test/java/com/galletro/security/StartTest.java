/*
 * Robolectric tests that build a ReactHost and check two things: that its modules are keyed by
 * their JS names, and that Email.sendEmailWithAttachment resolves true and starts a send-multiple
 * intent. That intent must carry the recipient, subject, body and the attachment URIs.
 */
package com.galletro.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.galletro.security.ReactHost.Result;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void packageGivesTheModulesByTheirJsNames() {
    ReactHost host = new ReactHost();
    assertTrue(host.modules.keySet().containsAll(Arrays.asList("Email", "RNLivesafe")));
  }

  @Test
  public void emailStartsASendMultipleIntentAndDropsNonStringAttachments() throws Exception {
    ReactHost host = new ReactHost();
    // The attachments go in as one JSON array string, and the number 3 in it must be dropped. Only
    // the two string URIs are expected, in their order, in EXTRA_STREAM of the first started
    // activity.
    Result result =
        host.call(
            "Email",
            "sendEmailWithAttachment",
            Arrays.asList("a@b.c", "Body", "Subject", "[\"content://x/a.txt\", 3, \"file:///b.txt\"]"),
            5000);
    assertEquals(true, result.resolved);
    Intent sent = result.startedActivities.get(0);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
    assertArrayEquals(new String[] {"a@b.c"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Body", sent.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(
        Arrays.asList(Uri.parse("content://x/a.txt"), Uri.parse("file:///b.txt")),
        sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
  }
}
