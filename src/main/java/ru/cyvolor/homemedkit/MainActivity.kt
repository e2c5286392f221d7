package ru.cyvolor.homemedkit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import ru.cyvolor.homemedkit.helpers.Intake
import ru.cyvolor.homemedkit.helpers.Intakes
import ru.cyvolor.homemedkit.helpers.Medicine
import ru.cyvolor.homemedkit.helpers.Medicines
import ru.cyvolor.homemedkit.helpers.Scanner
import ru.cyvolor.homemedkit.helpers.Settings
import ru.cyvolor.homemedkit.ui.screens.IntakeDestination
import ru.cyvolor.homemedkit.ui.screens.IntakesDestination
import ru.cyvolor.homemedkit.ui.screens.MedicineDestination
import ru.cyvolor.homemedkit.ui.screens.MedicinesDestination
import ru.cyvolor.homemedkit.ui.screens.ScannerDestination
import ru.cyvolor.homemedkit.ui.screens.SettingsScreen
import ru.cyvolor.homemedkit.ui.theme.AppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val navigator = rememberNavController()
                // The bar recomposes whenever navigation changes the current entry.
                val entry by navigator.currentBackStackEntryAsState()
                // Each tab holds its route object, its icon and its label.
                val tabs = listOf(
                    Triple(Medicines, R.drawable.vector_medicine, R.string.bottom_bar_medicines),
                    Triple(Intakes, R.drawable.vector_time, R.string.bottom_bar_intakes),
                    Triple(Settings, R.drawable.vector_settings, R.string.bottom_bar_settings)
                )

                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            tabs.forEach { (route, icon, label) ->
                                NavigationBarItem(
                                    selected = entry?.destination?.hasRoute(route::class) == true,
                                    onClick = { navigator.navigate(route) { popUpTo(Medicines); launchSingleTop = true } },
                                    icon = { Icon(painterResource(icon), null) },
                                    label = { Text(text = stringResource(label)) }
                                )
                            }
                        }
                    }
                ) { paddingValues ->
                    NavHost(navigator, Medicines, Modifier.padding(paddingValues)) {
                        composable<Medicines> { MedicinesDestination(navigator, it) }
                        // The link's {id} fills Medicine's id argument, while cis and duplicate
                        // keep their defaults.
                        composable<Medicine>(deepLinks = listOf(navDeepLink { uriPattern = "app://medicines/{id}" })) {
                            MedicineDestination(navigator, it)
                        }
                        composable<Intake> { IntakeDestination(navigator, it) }
                        composable<Intakes> { IntakesDestination(navigator, it) }
                        composable<Scanner> { ScannerDestination(navigator, it) }
                        // Settings takes neither the navigator nor the entry.
                        composable<Settings> { SettingsScreen() }
                    }
                }
            }
        }
    }
}
