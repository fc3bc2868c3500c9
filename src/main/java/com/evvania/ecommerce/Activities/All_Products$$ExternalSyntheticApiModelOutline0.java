package com.evvania.ecommerce.Activities;

public final class All_Products$$ExternalSyntheticApiModelOutline0 {}
