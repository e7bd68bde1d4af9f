/*
 * Deletes rows through the DAO's deleteByKeysStatement, with the stored long id bound to the first
 * parameter, as a Callable. call() passes a key pair and the identity hash to dispatch, which
 * routes to either executeDeleteById or deleteByIdGuarded. deleteByIdGuarded passes a second key
 * pair back into dispatch. It then runs a long bitwise computation on the identity hash to decide
 * whether to return the Unit. Two static counters, shared by all instances, are updated with
 * mod-128 arithmetic on every pass.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByIdCallable implements Callable {
  // Counters only feed the arithmetic guards around the actual work.
  private static int lastResult = 1;

  private static int returnState;

  /**
   * The constructor sets this once, and it is bound as the statement's first parameter.
   */
  private long id;

  private MelSdsDaoImpl dao;

  DeleteByIdCallable(MelSdsDaoImpl dao, long id) {
    this.dao = dao;
    this.id = id;
  }

  // Selects the guarded wrapper or the statement execution from the key pair.
  public static Object dispatch(Object[] objArr, int x, int y, int hash) {
    int notX = ~x;
    int notY = ~y;
    int notHash = ~hash;
    // A result of 1 selects 'W' and runs executeDeleteById. Any other value goes to
    // deleteByIdGuarded.
    return ((x * 495 + y * -493 + (x | notY) * -988 + (y | notX | notHash) * 494 + (~(x | y) | (~(notHash | y) | ~(notY | notX))) * 494) == 1 ? 'W' : 'T') != 'W' ? deleteByIdGuarded(objArr) : executeDeleteById(objArr);
  }

  @Override 
  public final Object call() throws Exception {
    return dispatch(new Object[]{this}, 1036958513, -1036958513, System.identityHashCode(this));
  }

  private static Object executeDeleteById(Object[] objArr) {
    DeleteByIdCallable deleteByIdCallable = (DeleteByIdCallable) objArr[0];
    // (a & 87) + (a | 87) equals a + 87, so the starting lastResult of 1 stores 88 in returnState.
    int i = (lastResult & 87) + (lastResult | 87);
    returnState = i % 128;
    int i2 = i % 2;
    SupportSQLiteStatement acquire = deleteByIdCallable.dao.deleteByKeysStatement.acquire();
    // Index 1 is the statement's first placeholder. It is filled with the stored id before
    // beginTransaction.
    acquire.bindLong(1, deleteByIdCallable.id);
    deleteByIdCallable.dao.__db.beginTransaction();
    Unit unit;
    try {
      acquire.executeUpdateDelete();
      // Without this call, endTransaction rolls the delete back instead of committing it.
      deleteByIdCallable.dao.__db.setTransactionSuccessful();
      unit = Unit.INSTANCE;
    } finally {
      deleteByIdCallable.dao.__db.endTransaction();
      // The statement goes back to the DAO only after endTransaction. Because this sits in
      // finally, it happens on both the success and the exception path.
      deleteByIdCallable.dao.deleteByKeysStatement.release(acquire);
    }
    int i3 = returnState;
    // As above, this adds 85, so a returnState of 88 gives 173, which reduces to 45 modulo 128.
    int i4 = (i3 & 85) + (i3 | 85);
    lastResult = i4 % 128;
    if (i4 % 2 != 0) {
      return unit;
    }
    try {
      throw null;
    } catch (Throwable th) {
      throw th;
    }
  }

  private static Object deleteByIdGuarded(Object[] objArr) {
    DeleteByIdCallable deleteByIdCallable = (DeleteByIdCallable) objArr[0];
    int i = (lastResult & 72) + (lastResult | 72) - 1;
    returnState = i % 128;
    int i1 = i % 2;
    // The Unit obtained here is the value this method hands back on its return path.
    Unit unit = (Unit) dispatch(new Object[]{deleteByIdCallable}, 2140673942, -2140673941, System.identityHashCode(deleteByIdCallable));
    // Check derived from the identity hash that decides between returning and throwing.
    int identityHashCode = System.identityHashCode(deleteByIdCallable);
    // Masking with 0 gives 0, masking with ~0 leaves a value unchanged, and or-ing with 0xffffffff
    // gives -1. So i2 is 0 and i3 equals the hash, and many of the steps below collapse in the
    // same way.
    int i2 = identityHashCode & 0;
    int i3 = identityHashCode & ~0;
    int i4 = ~i3;
    // Because (hash | 0xffffffff) is -1 and & ~0 changes nothing, i5 reduces to i4, which is
    // ~hash.
    int i5 = (identityHashCode | 0xffffffff) & i4 & ~0;
    // a & b | a ^ b equals a | b. With i2 being 0, i6 therefore equals i5, which is ~hash.
    int i6 = i2 & i5 | i2 ^ i5;
    int i7 = ~0x80002 & i6;
    int i8 = (0xfff7fffd | i6) & ~i7;
    int i9 = i8 & i7 | i8 ^ i7;
    int i10 = ~i9 & ~0 | i9 & 0;
    int i11 = ~identityHashCode;
    int i12 = 0xfcbf4edb & identityHashCode | 0xfcbf4edb ^ identityHashCode;
    int i13 = (i12 | 0xffffffff) & ~(i12 & ~0) & ~0 | i12 & 0;
    int i14 = ~i13 & i10 | ~i10 & i13;
    int i15 = i10 & i13;
    int i16 = i15 & i14 | i14 ^ i15;
    int i17 = 0xeffabb66 ^ identityHashCode;
    int i18 = 0xeffabb66 & identityHashCode;
    int i19 = i18 & i17 | i17 ^ i18;
    int i20 = i19 & 0;
    int i21 = ~i19 & ~0;
    int i22 = i21 & i20 | i20 ^ i21;
    // -(-(v)) leaves v unchanged, so only the multiplication by 765 changes the value.
    int i23 = -(-((i16 & i22 | i16 ^ i22) * 765));
    int i24 = 0x7b3d3576 & i23;
    int i25 = i6 & 0xfcb74ed9 | 0xfcb74ed9 ^ i6;
    int i26 = i25 & 0;
    int i27 = ~i25 & ~0;
    int i28 = i27 & i26 | i26 ^ i27;
    int i29 = 0x80002 & i28;
    int i30 = (i28 | 0x80002) & ~i29;
    int i31 = -(-((i30 & i29 | i30 ^ i29) * 1530));
    int i32 = ((0x7b3d3576 ^ i23 | i24) << 1) - ((i23 | 0x7b3d3576) & ~i24) - ~-(~i31 & ~0 | i31 & 0) - 1;
    // (a & ~0) + (a | 0xffffffff) is a + (-1), so i33 is i32 - 1.
    int i33 = (i32 & ~0) + (i32 | 0xffffffff);
    int i34 = 0xfcb74ed9 ^ identityHashCode;
    int i35 = identityHashCode & 0xfcb74ed9;
    int i36 = i35 & i34 | i34 ^ i35;
    int i37 = i36 & ~0;
    int i38 = (i36 | 0xffffffff) & (~i37 & ~0 | i37 & 0);
    int i39 = (i3 | i11) & (i4 & ~0 | i3 & 0);
    int i40 = ~i39 & 0xeff2bb64 | 0x100d449b & i39;
    int i41 = i39 & 0xeff2bb64;
    int i42 = i41 & i40 | i40 ^ i41;
    int i43 = i42 & 0xfcb74ed9 | ~i42 & 0x348b126;
    int i44 = i42 & 0x348b126;
    int i45 = i44 & i43 | i43 ^ i44;
    int i46 = (i45 | 0xffffffff) & ~(i45 & ~0) & ~0 | i45 & 0;
    // i47 is the left side of the final test. It is i33 plus 765 times a term built from the hash.
    int i47 = i33 + (i38 & i46 | i38 ^ i46) * 765;
    // An object's identity hash stays the same while it lives, so identityHashCode1 equals
    // identityHashCode. The block that follows builds i81 from it.
    int identityHashCode1 = System.identityHashCode(deleteByIdCallable);
    int i48 = identityHashCode1 & 0;
    int i49 = ~(identityHashCode1 & ~0) & (identityHashCode1 | 0xffffffff) & ~0;
    int i50 = i48 & i49 | i48 ^ i49;
    int i51 = i50 & 0xbc59c1a4 | 0xbc59c1a4 ^ i50;
    int i52 = i51 & ~0;
    int i53 = (~i51 | i52) & (~(i52 & ~0) & (i52 | 0xffffffff));
    int i54 = 0xc545e95c ^ i53;
    int i55 = i53 & 0xc545e95c;
    int i56 = -(-((i55 & i54 | i54 ^ i55) * 226));
    int i57 = ~i56 & 0x18ae9ff0 | 0xe751600f & i56;
    int i58 = -(-((i56 & 0x18ae9ff0) << 1));
    // This uses the same sum identity as elsewhere: (a ^ b) + ((a & b) << 1) equals a + b.
    int i59 = (i57 ^ i58) + ((i58 & i57) << 1);
    int i60 = ~identityHashCode1 & 0x3aba16a3 | identityHashCode1 & 0xc545e95c | 0x3aba16a3 & identityHashCode1;
    int i61 = i60 & 0;
    int i62 = (i60 | 0xffffffff) & ~(i60 & ~0) & ~0;
    int i63 = i62 & i61 | i61 ^ i62;
    int i64 = ~i63 & 0x8441c104 | 0x7bbe3efb & i63;
    int i65 = i63 & 0x8441c104;
    int i66 = i65 & i64 | i64 ^ i65;
    int i67 = identityHashCode1 & 0;
    int i68 = i49 & i67 | i67 ^ i49;
    int i69 = 0xbc59c1a4 & i68;
    int i70 = (i68 | 0xbc59c1a4) & ~i69;
    int i71 = i70 & i69 | i70 ^ i69;
    int i72 = i71 & 0xc545e95c | i71 ^ 0xc545e95c;
    int i73 = i72 & ~0;
    int i74 = (~i72 | i73) & (~(i73 & ~0) & (i73 | 0xffffffff));
    int i75 = (i66 & i74 | (~i74 & i66 | ~i66 & i74)) * -113;
    int i76 = (i59 ^ i75) + ((i75 & i59) << 1);
    int i77 = identityHashCode1 & 0xbc59c1a4 | 0xbc59c1a4 ^ identityHashCode1;
    int i78 = i77 & ~0;
    int i79 = ((~i77 | i78) & (i78 & 0 | ~i78 & ~0)) * 113;
    int i80 = -(~i79 & ~0 | i79 & 0);
    int i81 = (i76 & i80) + (i80 | i76);
    // The right side reduces to i81 - 1. So the ':' branch is skipped and the Unit is returned
    // when i47 is at least i81.
    if ((i47 <= (i81 & ~0) + (i81 | 0xffffffff) ? ':' : '7') == '7') {
      return unit;
    }
    try {
      throw null;
    } catch (Throwable th) {
      throw th;
    }
  }

  private Unit runDelete() throws Exception {
    // The key pair here is the same one that deleteByIdGuarded passes to dispatch.
    return (Unit) dispatch(new Object[]{this}, 2140673942, -2140673941, System.identityHashCode(this));
  }
}
