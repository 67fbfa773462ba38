#!/usr/bin/env node
// Stand-in for the NORDEZA assist API, which can't be had here. It is not the real server: it
// serves only the routes that the app calls, from in-memory state loaded from a seed file, and
// computes each answer from that state. After every change it sends an event on /v1/stream.
// Start: node stubs/assist-api.js [--port 8080] [--seed stubs/seed.json] [--incoming file.json];
// it listens on 127.0.0.1. An SMS written to the --incoming file (a JSON array of messages) enters
// its state as a payment SMS, as one forwarded by a phone would.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const args = process.argv.slice(2);
const option = (name, fallback) => (args.includes(name) ? args[args.indexOf(name) + 1] : fallback);
const seedFile = option('--seed', path.join(__dirname, 'seed.json'));
const port = Number(option('--port', '8080'));
// An approval job answers PENDING for this long before its outcome.
const JOB_MS = Number(option('--job-ms', '1200'));
const MESSAGES_PAGE = 5;
const TWENTY_MINUTES = 20 * 60_000;

const state = JSON.parse(fs.readFileSync(seedFile, 'utf8'));
const minutesAgo = (minutes) => new Date(Date.now() - (minutes || 0) * 60_000).toISOString();
// Seed times are given as minutes before the start.
for (const list of [state.events, state.managementDeposits, state.messages, state.withdrawals, state.claims, state.connectPay, state.history, state.annulations]) {
  for (const row of list || []) {
    for (const key of Object.keys(row)) {
      if (key.endsWith('MinutesAgo')) row[key.replace('MinutesAgo', 'At')] = minutesAgo(row[key]);
    }
  }
}
const sessions = new Map();
const jobs = new Map();
const streams = new Map();

class Refusal extends Error {
  constructor(status, code, message) {
    super(message);
    this.status = status;
    this.code = code;
  }
}
const refuse = (status, code, message) => { throw new Refusal(status, code, message); };
const francs = (value) => `${Number(value).toLocaleString('fr-FR').replace(/\s/g, ' ')} F`;
const byId = (list, id, what) => list.find((row) => row.id === id) || refuse(404, `${what}_not_found`, 'Élément introuvable');
const matches = (row, q) => !q || JSON.stringify(row).toLowerCase().includes(q.toLowerCase());
const platformOf = (id) => state.platforms.find((p) => p.id === id) || {};

const mine = (row, user) => row.assistantId === user.id;
// The app reads from a withdrawal whether another assistant holds it.
const publicOf = ({ proofData, ...row }, user) => ({ ...row, claimedElsewhere: Boolean(row.assistantId && row.assistantId !== user.id) });

function broadcast(type, data = {}) {
  const frame = `event: ${type}\ndata: ${JSON.stringify({ type, ...data })}\n\n`;
  for (const res of streams.keys()) res.write(frame);
}
const changed = (reason) => broadcast('data', { reason });

function userOf(req) {
  const cookie = (req.headers.cookie || '').split(';').map((c) => c.trim().split('=')).find(([k]) => k === 'assist_session');
  const user = cookie && sessions.get(cookie[1]);
  return user || refuse(401, 'unauthorized', 'Session expirée. Reconnectez-vous.');
}

// ---- validation queue ----
const ageOf = (event) => Date.now() - Date.parse(event.receivedAt);
const withoutRequest = (event) => event.status === 'pending' && !event.managementRequest && ageOf(event) >= TWENTY_MINUTES;
const STATUS_FILTERS = {
  pending: (e) => e.status === 'pending' && !withoutRequest(e),
  overdue: (e) => e.status === 'pending' && !withoutRequest(e) && ageOf(e) >= TWENTY_MINUTES,
  reviewing: (e) => e.status === 'reviewing',
  handled: (e) => e.status === 'handled',
  all: () => true,
  'without-request': withoutRequest,
};

function validateEvent(user, source, id, body) {
  const event = state.events.find((e) => e.id === id && e.source === source) || refuse(404, 'event_not_found', 'Transaction introuvable');
  if (event.status === 'handled') refuse(409, 'already_handled', 'Cette transaction est déjà traitée');
  const request = event.managementRequest || refuse(409, 'management_request_not_found', 'Aucune demande Management ne correspond');
  if ([...jobs.values()].some((j) => j.eventId === id && !j.done)) refuse(409, 'approval_in_progress', 'Validation déjà engagée');
  if (request.phone && event.proof.phone !== request.phone && !(body.confirmPhoneMismatch && body.requestNumber === request.requestNumber)) {
    refuse(409, 'phone_comparison_required', 'Les numéros diffèrent');
  }
  // Without its robot, a platform takes the validation but confirms nothing yet.
  if (!platformOf(event.platformId).robotEnabled) return { pending: false, state: 'QUEUED' };
  return startJob({ kind: 'validation', eventId: id, user: user.username });
}

// ---- approval jobs (validations and Management deposits) ----
function startJob(job) {
  job.id = `job-${crypto.randomUUID()}`;
  job.startedAt = Date.now();
  jobs.set(job.id, job);
  return { pending: true, id: job.id, state: 'PENDING' };
}

function jobOutcome(job) {
  if (job.kind === 'validation') {
    const event = byId(state.events, job.eventId, 'event');
    const request = event.managementRequest;
    if (request.state === 'reconciling') return { state: 'RECONCILING', message: 'Management rapproche encore ce paiement. Ne recliquez pas.' };
    if (Number(request.amount) !== Number(event.proof.amount)) {
      return { state: 'REJECTED', message: `Montant différent de la demande : ${francs(event.proof.amount)} reçus, ${francs(request.amount)} demandés.` };
    }
    event.status = 'handled';
    event.handledBy = job.user;
    // Other pending events of the same request are handled with it.
    const twins = state.events.filter((e) => e !== event && e.status === 'pending' && e.managementRequest?.requestNumber === request.requestNumber);
    twins.forEach((e) => { e.status = 'handled'; });
    return { state: 'CONFIRMED', requestNumber: request.requestNumber, handledEventKeys: [event, ...twins].map((e) => `${e.source}:${e.id}`) };
  }
  const deposit = byId(state.managementDeposits, job.depositId, 'deposit');
  if (Number(job.amount) !== Number(deposit.amount)) {
    return { state: 'REJECTED', message: `Montant reçu différent de la demande : ${francs(deposit.amount)} demandés.` };
  }
  deposit.status = 'approved';
  return { state: 'CONFIRMED', ok: true, requestNumber: deposit.requestNumber };
}

function readJob(id) {
  const job = jobs.get(id) || refuse(404, 'job_not_found', 'Validation introuvable');
  if (!job.done && Date.now() - job.startedAt >= JOB_MS) {
    job.result = jobOutcome(job);
    job.done = job.result.state !== 'RECONCILING';
    if (job.result.state === 'CONFIRMED') changed(job.kind);
  }
  return { job: { id: job.id, state: 'PENDING', ...job.result } };
}

// ---- Management deposits ----
function deposits(query) {
  const pending = state.managementDeposits.filter((d) => d.status === 'pending');
  const platform = query.get('platformId') || 'all';
  // Without an active Management session on its platform, a deposit can't be approved.
  const items = pending.filter((d) => (platform === 'all' || d.platformId === platform) && matches(d, query.get('q')))
    .map((d) => ({ ...d, sessionBlocked: !state.managementConnections.some((c) => c.platformId === d.platformId && c.status === 'active') }));
  const platforms = state.platforms.map((p) => ({ id: p.id, name: p.name, count: pending.filter((d) => d.platformId === p.id).length }));
  return { items, platforms, total: pending.length, filtered: items.length };
}

function approveDeposit(user, id, body) {
  const deposit = byId(state.managementDeposits, id, 'deposit');
  if (deposit.status !== 'pending') refuse(409, 'already_handled', 'Cette demande est déjà traitée');
  return startJob({ kind: 'deposit', depositId: id, amount: String(body.amount || ''), user: user.username });
}

// ---- messages ----
function messages(query) {
  const direction = query.get('direction') || 'incoming';
  const source = query.get('source') || 'all';
  const list = state.messages
    .filter((m) => (direction === 'all' || m.direction === direction) && (source === 'all' || m.source === source) && matches(m, query.get('q')))
    .sort((a, b) => b.occurredAt.localeCompare(a.occurredAt));
  const start = Number(query.get('cursor') || 0);
  const end = start + MESSAGES_PAGE;
  return { items: list.slice(start, end), nextCursor: end < list.length ? String(end) : null };
}

// ---- withdrawals ----
const OPEN_WITHDRAWAL = new Set(['PENDING', 'CLAIMED', 'RETRY']);
function withdrawals(user) {
  const open = state.withdrawals.filter((w) => OPEN_WITHDRAWAL.has(w.status)).map((w) => publicOf(w, user));
  const history = state.withdrawals.filter((w) => !OPEN_WITHDRAWAL.has(w.status)).map((w) => publicOf(w, user));
  return { pending: open, actionable: open.filter((w) => w.manual), history };
}

function withdrawalAction(user, id, action, body) {
  const w = byId(state.withdrawals, id, 'withdrawal');
  if (!OPEN_WITHDRAWAL.has(w.status)) refuse(409, 'already_handled', 'Ce retrait est déjà traité');
  if (w.assistantId && !mine(w, user)) refuse(409, 'already_claimed', `Déjà pris par ${w.assistantUsername}`);
  if (action === 'claim') Object.assign(w, { status: 'CLAIMED', assistantId: user.id, assistantUsername: user.username, claimedAt: new Date().toISOString() });
  if (action === 'confirm') {
    if (w.proofRequired && !body.proof?.dataBase64) refuse(422, 'proof_required', 'La preuve du paiement est obligatoire pour ce retrait');
    Object.assign(w, { status: 'PAID', paidAt: new Date().toISOString(), proofAvailable: Boolean(body.proof), proofData: body.proof || undefined });
  }
  if (action === 'reject') {
    if (!body.reason) refuse(422, 'reason_required', 'Le motif du rejet est obligatoire');
    Object.assign(w, { status: 'REJECTED', rejection: { reason: body.reason, comment: body.comment || '', by: user.username } });
  }
  if (action === 'retry') {
    if (!w.retry) refuse(409, 'no_retry', 'Aucune relance possible pour ce retrait');
    Object.assign(w, { lastError: '' });
    w.retry.operatorScreen = 'awaiting_confirmation';
  }
  if (action === 'retry/approve') {
    if (!w.retry) refuse(409, 'no_retry', 'Aucune relance possible pour ce retrait');
    w.retry.approved = true;
  }
  changed('withdrawal');
  return { ok: true, withdrawal: publicOf(w, user) };
}

// ---- claims ----
const claimOf = ({ attachmentData, events, ...claim }, details) => ({
  ...claim,
  attachments: Object.fromEntries(Object.keys(attachmentData || {}).map((kind) => [kind, true])),
  ...(details ? { events } : {}),
});

function searchClaim(id) {
  const claim = byId(state.claims, id, 'claim');
  // The operator's SMS proves the claim when its phone and amount are found in the messages.
  const sms = state.messages.find((m) => m.direction === 'incoming' && m.phone === claim.phoneNumber && m.body.replace(/\s/g, '').includes(String(claim.amount)));
  claim.evidenceState = sms ? 'CERTAIN' : 'UNCERTAIN';
  if (sms) claim.smsText = sms.body;
  changed('claim');
  return { claim: claimOf(claim), message: sms ? `SMS opérateur retrouvé : ${sms.sender}` : 'Aucun SMS opérateur ne correspond à cette réclamation' };
}

function syncClaim(user, id, body) {
  const claim = byId(state.claims, id, 'claim');
  if (!body.newStatus) refuse(422, 'status_required', 'Choisissez le nouvel état');
  claim.status = body.newStatus;
  claim.events.unshift({ createdAt: new Date().toISOString(), mode: body.mode || 'manual', newStatus: body.newStatus, by: user.username, rulesJson: { reason: body.reason || '', comment: body.comment || '' } });
  if (body.proof?.dataBase64) claim.attachmentData.proof = body.proof;
  changed('claim');
  return { claim: claimOf(claim, true) };
}

// ---- payments (their jobs advance on the stand-in's clock) ----
const PAYMENT_STAGES = ['SENDING', 'SENT_TO_PHONE', 'AWAITING_CONFIRMATION'];
const PAYMENT_MESSAGES = {
  SENDING: 'Demande transmise au réseau',
  SENT_TO_PHONE: 'Demande envoyée sur le téléphone du client',
  AWAITING_CONFIRMATION: 'En attente de la confirmation du client',
  CONFIRMED: 'Paiement confirmé par le réseau',
};
function startPayment(user, body) {
  const network = state.networks.find((n) => n.code === body.network) || refuse(422, 'network_unknown', 'Réseau inconnu');
  if (!(Number(body.amount) > 0) || String(body.phone || '').replace(/\D/g, '').length < 8) refuse(422, 'invalid_payment', 'Numéro ou montant invalide');
  const id = `pay-${crypto.randomUUID()}`;
  jobs.set(id, { kind: 'payment', id, startedAt: Date.now(), phone: String(body.phone), amount: Number(body.amount), network: network.code, user: user.username });
  return { jobId: id, operator: network.label };
}

function readPayment(id) {
  const job = jobs.get(id) || refuse(404, 'job_not_found', 'Paiement introuvable');
  const step = Math.floor((Date.now() - job.startedAt) / JOB_MS);
  if (step < PAYMENT_STAGES.length) return { job: { id, state: PAYMENT_STAGES[step], message: PAYMENT_MESSAGES[PAYMENT_STAGES[step]] } };
  if (!job.done) {
    job.done = true;
    const failure = state.payments.failingNumbers[job.phone.replace(/\D/g, '')];
    job.result = failure ? { state: 'FAILED', message: failure } : { state: 'CONFIRMED', message: PAYMENT_MESSAGES.CONFIRMED };
    if (!failure) {
      state.history.unshift({ id, type: 'payment', phone: job.phone, amount: job.amount, network: job.network, by: job.user, createdAt: new Date().toISOString() });
      changed('payment');
    }
  }
  return { job: { id, ...job.result } };
}

// ---- bulk payments ----
function createBatch(user, body, key) {
  const existing = key && state.batches.find((b) => b.intentKey === key);
  if (existing) return { ok: true, batch: existing };
  if (String(body.pin || '') !== state.payments.pin) refuse(403, 'invalid_pin', 'Code PIN incorrect');
  const platform = state.platforms.find((p) => p.id === body.platformId) || refuse(422, 'platform_required', 'Choisissez la plateforme');
  const rows = body.rows || [];
  if (!rows.length) refuse(422, 'rows_required', 'Ajoutez au moins une ligne');
  rows.forEach((row, i) => {
    if (String(row.phone || '').replace(/\D/g, '').length < 8) refuse(422, 'invalid_row', `Ligne ${i + 1} : numéro invalide`);
    if (!(Number(row.amount) > 0)) refuse(422, 'invalid_row', `Ligne ${i + 1} : montant invalide`);
    if (!state.networks.some((n) => n.code === row.network)) refuse(422, 'invalid_row', `Ligne ${i + 1} : réseau inconnu`);
  });
  const batch = {
    id: `batch-${state.batches.length + 1}`, platformId: platform.id, platform: platform.name, status: 'QUEUED', intentKey: key || '',
    rows, count: rows.length, total: rows.reduce((sum, row) => sum + Number(row.amount), 0), by: user.username, createdAt: new Date().toISOString(),
  };
  state.batches.unshift(batch);
  changed('batch');
  return { ok: true, batch };
}

// ---- ConnectPay history ----
const CONNECTPAY_PAGE = 5;
const PAID = new Set(['paid', 'confirmed', 'confirming']);
function connectPayHistory(q) {
  const tab = q.get('tab') || 'paid';
  const filtered = state.connectPay.filter((row) => (!q.get('platformId') || row.platform.id === q.get('platformId')) && (!q.get('network') || row.network === q.get('network')) && matches(row, q.get('q')));
  const list = filtered.filter((row) => PAID.has(row.status) === (tab === 'paid'));
  const totalPages = Math.max(1, Math.ceil(list.length / CONNECTPAY_PAGE));
  const page = Math.min(Math.max(1, Number(q.get('page') || 1)), totalPages);
  const paid = filtered.filter((row) => PAID.has(row.status));
  const rejected = filtered.filter((row) => !PAID.has(row.status));
  const sum = (rows) => rows.reduce((total, row) => total + row.amount, 0);
  return {
    stats: { paid: paid.length, rejected: rejected.length, paidAmount: sum(paid), rejectedAmount: sum(rejected) },
    page, totalPages,
    items: list.slice((page - 1) * CONNECTPAY_PAGE, page * CONNECTPAY_PAGE).map(({ proofData, ...row }) => ({ ...row, proof: { available: Boolean(proofData) } })),
    platforms: state.platforms.map((p) => ({ id: p.id, code: p.name, name: p.name })),
    networks: [...new Set(state.connectPay.map((row) => row.network))],
  };
}

// ---- partner platforms ----
function togglePlatform(id, key, body) {
  const platform = byId(state.platforms, id, 'platform');
  const wanted = Boolean(body[key === 'robot' ? 'enabled' : 'active']);
  // A robot can't run on a platform that is offline: the stored state stays, and is echoed.
  if (key === 'active') platform.active = wanted;
  else if (platform.active || !wanted) platform.robotEnabled = wanted;
  broadcast('configuration', { reason: 'platform' });
  return key === 'robot' ? { enabled: platform.robotEnabled } : { active: platform.active };
}

// ---- Management connections ----
const isSuper = (user) => user.role === 'super_assistant';
const onlySuper = (user) => isSuper(user) || refuse(403, 'forbidden', 'Seul le super assistant gère les connexions');
function managementConnections(user) {
  const superAssistant = state.users.find(isSuper);
  const alerts = [
    ...state.managementConnections.filter((c) => c.status === 'expired').map((c) => ({ id: `alert-${c.id}`, niveau: 'critique', message: `La session ${c.label} a expiré : reconnectez ${c.platform}.` })),
    ...state.platforms.filter((p) => p.robotEnabled && !state.managementConnections.some((c) => c.platformId === p.id && c.status === 'active'))
      .map((p) => ({ id: `alert-${p.id}`, niveau: 'attention', message: `${p.name} n’a aucune session Management active.` })),
  ];
  return {
    connections: state.managementConnections,
    alerts,
    profile: { isSuperAssistant: isSuper(user), superAssistant: superAssistant && { id: superAssistant.id, name: superAssistant.name } },
    platforms: isSuper(user) ? state.platforms.map((p) => ({ id: p.id, name: p.name })) : [],
    attempt: [...loginAttempts.values()].find((a) => a.userId === user.id && !a.termine) || null,
  };
}

function addConnection(platformId, label, status) {
  const platform = byId(state.platforms, platformId, 'platform');
  const connection = { id: `conn-${crypto.randomUUID().slice(0, 8)}`, platformId, platform: platform.name, label: label || platform.name, status, createdAt: new Date().toISOString() };
  state.managementConnections.push(connection);
  changed('management-connection');
  return connection;
}

const loginAttempts = new Map();
function startManagementLogin(user, body) {
  onlySuper(user);
  const platform = byId(state.platforms, body.platformId, 'platform');
  if (!body.username || !body.password) refuse(422, 'credentials_required', 'Identifiant et mot de passe requis');
  const attempt = {
    id: `login-${crypto.randomUUID().slice(0, 8)}`, userId: user.id, platformId: platform.id, label: body.label || platform.name,
    libelle: `Connexion à ${platform.name}`, message: 'Management a envoyé un code de vérification. Saisissez-le pour ouvrir la session.',
    codeRequis: true, tourne: false, termine: false, ok: false,
  };
  loginAttempts.set(attempt.id, attempt);
  return { attempt };
}

function submitLoginCode(user, id, body) {
  const attempt = loginAttempts.get(id) || refuse(404, 'attempt_not_found', 'Tentative de connexion introuvable');
  if (attempt.termine) refuse(409, 'attempt_finished', 'Cette tentative est terminée');
  if (String(body.code) !== state.managementVerificationCode) return { attempt: Object.assign(attempt, { message: 'Code incorrect. Vérifiez le dernier code reçu.' }) };
  addConnection(attempt.platformId, attempt.label, 'active');
  return { attempt: Object.assign(attempt, { ok: true, termine: true, codeRequis: false, message: 'Session Management active' }) };
}

function testConnection(id) {
  const connection = byId(state.managementConnections, id, 'connection');
  if (connection.status === 'untested') connection.status = 'active';
  changed('management-connection');
  return connection.status === 'active' ? { ok: true, message: `Session ${connection.label} active` } : { ok: false, message: `Session ${connection.label} expirée : reconnectez la plateforme` };
}

// ---- bootstrap ----
function bootstrap(user) {
  const pendingEvents = state.events.filter(STATUS_FILTERS.pending);
  return {
    user: { id: user.id, username: user.username, name: user.name, email: user.email, role: user.role },
    organization: state.organization,
    permissions: { canMakePayments: user.role === 'super_assistant', isSuperAssistant: user.role === 'super_assistant' },
    counters: {
      pendingValidations: pendingEvents.length,
      pendingUrgent: state.events.filter(withoutRequest).length,
      pendingDeposits: state.managementDeposits.filter((d) => d.status === 'pending').length,
      pendingWithdrawals: state.withdrawals.filter((w) => OPEN_WITHDRAWAL.has(w.status)).length,
      pendingClaims: state.claims.filter((c) => c.status !== 'closed').length,
    },
    platforms: state.platforms,
    networks: state.networks,
    managementSummary: { platforms: state.platforms.length, robots: state.platforms.filter((p) => p.robotEnabled).length, pendingRequests: pendingEvents.length },
    // The licence is reported as the seed holds it; the stand-in never turns it active.
    account: state.account,
  };
}

function login(body, res) {
  const identifier = String(body.identifier || '').trim().toLowerCase();
  const user = state.users.find((u) => (u.email === identifier || u.username === identifier) && u.password === body.password);
  if (!user) refuse(401, 'invalid_credentials', 'Identifiant ou mot de passe incorrect');
  const token = crypto.randomBytes(18).toString('hex');
  sessions.set(token, user);
  res.setHeader('Set-Cookie', `assist_session=${token}; Path=/; Max-Age=2592000; HttpOnly`);
  return { ok: true, user: { id: user.id, username: user.username, email: user.email } };
}

function openStream(req, res) {
  const user = userOf(req);
  res.writeHead(200, { 'Content-Type': 'text/event-stream', 'Cache-Control': 'no-cache', Connection: 'keep-alive' });
  res.write('event: ready\ndata: {"type":"ready"}\n\n');
  streams.set(res, user);
  console.log(`stream opened for ${user.username}`);
  const keepAlive = setInterval(() => res.write(': ping\n\n'), 15_000);
  res.on('close', () => { clearInterval(keepAlive); streams.delete(res); });
}

// Each route: method, pattern, handler(match, query, body, user, res, req). Routes marked public need no session.
const routes = [
  ['GET', /^\/health$/, () => ({ ok: true }), 'public'],
  ['POST', /^\/v1\/auth\/login$/, (m, q, body, user, res) => login(body, res), 'public'],
  ['POST', /^\/v1\/auth\/logout$/, (m, q, body, user, res) => {
    sessions.forEach((u, token) => { if (u === user) sessions.delete(token); });
    // A session that ends closes its streams.
    streams.forEach((u, stream) => { if (u === user) stream.end(); });
    res.setHeader('Set-Cookie', 'assist_session=; Path=/; Max-Age=0');
    return { ok: true };
  }],
  ['GET', /^\/v1\/bootstrap$/, (m, q, body, user) => bootstrap(user)],
  ['GET', /^\/v1\/events$/, (m, q) => {
    const filter = STATUS_FILTERS[q.get('status') || 'pending'] || STATUS_FILTERS.pending;
    const source = q.get('source') || 'all';
    return { items: state.events.filter((e) => filter(e) && (source === 'all' || e.source === source) && matches(e, q.get('q'))) };
  }],
  ['POST', /^\/v1\/events\/([^/]+)\/([^/]+)\/validate$/, (m, q, body, user) => validateEvent(user, m[1], m[2], body)],
  ['GET', /^\/v1\/assistant-approvals\/([^/]+)$/, (m) => readJob(m[1])],
  ['GET', /^\/v1\/management-deposits$/, (m, q) => deposits(q)],
  ['POST', /^\/v1\/management-deposits\/([^/]+)\/approve$/, (m, q, body, user) => approveDeposit(user, m[1], body)],
  ['GET', /^\/v1\/messages$/, (m, q) => messages(q)],
  ['GET', /^\/v1\/withdrawals$/, (m, q, body, user) => withdrawals(user)],
  ['POST', /^\/v1\/withdrawals\/([^/]+)\/(claim|confirm|reject|retry|retry\/approve)$/, (m, q, body, user) => withdrawalAction(user, m[1], m[2], body)],
  ['GET', /^\/v1\/claims$/, (m, q) => ({ items: state.claims.filter((c) => matches(c, q.get('q'))).map((c) => claimOf(c)) })],
  ['GET', /^\/v1\/claims\/([^/]+)$/, (m) => ({ claim: claimOf(byId(state.claims, m[1], 'claim'), true) })],
  ['GET', /^\/v1\/claims\/([^/]+)\/attachment\/(support|agent|proof)$/, (m) => byId(state.claims, m[1], 'claim').attachmentData[m[2]] || refuse(404, 'attachment_not_found', 'Pièce introuvable')],
  ['POST', /^\/v1\/claims\/([^/]+)\/search$/, (m) => searchClaim(m[1])],
  ['POST', /^\/v1\/claims\/([^/]+)\/operator-sync$/, (m, q, body, user) => syncClaim(user, m[1], body)],
  ['POST', /^\/v1\/payments$/, (m, q, body, user) => startPayment(user, body)],
  ['GET', /^\/v1\/payments\/([^/]+)$/, (m) => readPayment(m[1])],
  ['GET', /^\/v1\/batches$/, () => ({ items: state.batches })],
  ['POST', /^\/v1\/batches$/, (m, q, body, user, res, req) => createBatch(user, body, req.headers['idempotency-key'])],
  ['GET', /^\/v1\/connectpay\/history$/, (m, q) => connectPayHistory(q)],
  ['GET', /^\/v1\/connectpay\/history\/([^/]+)\/proof$/, (m) => byId(state.connectPay, m[1], 'connectpay').proofData || refuse(404, 'proof_not_found', 'Aucune preuve pour ce paiement')],
  ['PATCH', /^\/v1\/platforms\/([^/]+)\/(robot|active)$/, (m, q, body) => togglePlatform(m[1], m[2], body)],
  ['GET', /^\/v1\/management-connections$/, (m, q, body, user) => managementConnections(user)],
  ['POST', /^\/v1\/management-connections$/, (m, q, body, user) => {
    onlySuper(user);
    try { JSON.parse(body.cookiesJson); } catch { refuse(422, 'invalid_cookies', 'La session collée n’est pas un JSON de cookies valide'); }
    return { ok: true, connection: addConnection(body.platformId, body.label, 'untested') };
  }],
  ['POST', /^\/v1\/management-connections\/login$/, (m, q, body, user) => startManagementLogin(user, body)],
  ['POST', /^\/v1\/management-connections\/login\/([^/]+)\/code$/, (m, q, body, user) => submitLoginCode(user, m[1], body)],
  ['DELETE', /^\/v1\/management-connections\/login\/([^/]+)$/, (m) => {
    const attempt = loginAttempts.get(m[1]) || refuse(404, 'attempt_not_found', 'Tentative de connexion introuvable');
    return { attempt: Object.assign(attempt, { termine: true, codeRequis: false, message: 'Connexion annulée' }) };
  }],
  ['POST', /^\/v1\/management-connections\/([^/]+)\/test$/, (m) => testConnection(m[1])],
  ['DELETE', /^\/v1\/management-connections\/([^/]+)$/, (m, q, body, user) => {
    onlySuper(user);
    byId(state.managementConnections, m[1], 'connection');
    state.managementConnections = state.managementConnections.filter((c) => c.id !== m[1]);
    changed('management-connection');
    return { ok: true };
  }],
  ['POST', /^\/v1\/auth\/browser-link$/, () => ({ secret: crypto.randomBytes(4).toString('hex').toUpperCase(), expiresInSeconds: 300 })],
  ['GET', /^\/v1\/annulations$/, () => ({ items: state.annulations })],
  ['GET', /^\/v1\/history$/, () => ({ items: state.history })],
];

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  let raw = '';
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    const reply = (status, payload) => {
      res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
      res.end(JSON.stringify(payload));
    };
    try {
      if (req.method === 'GET' && url.pathname === '/v1/stream') return openStream(req, res);
      for (const [method, pattern, handle, access] of routes) {
        const match = url.pathname.match(pattern);
        if (!match || method !== req.method) continue;
        const user = access === 'public' ? null : userOf(req);
        const body = raw ? JSON.parse(raw) : {};
        const params = new URLSearchParams(url.search);
        return reply(200, handle(match.map(decodeURIComponent), params, body, user, res, req));
      }
      refuse(404, 'not_found', `Route inconnue : ${req.method} ${url.pathname}`);
    } catch (error) {
      if (error instanceof Refusal) return reply(error.status, { error: error.code, message: error.message });
      console.error(error);
      reply(500, { error: 'internal', message: 'Erreur interne du serveur de remplacement' });
    }
  });
});

// ---- payment SMS forwarded by the phones ----
const incomingFile = option('--incoming', null);
function receiveSms() {
  let incoming;
  try { incoming = JSON.parse(fs.readFileSync(incomingFile, 'utf8')); } catch { return; }
  const fresh = incoming.filter((sms) => !state.messages.some((m) => m.id === sms.id));
  for (const sms of fresh) {
    const message = { direction: 'incoming', source: 'sms', platform: '', ...sms, occurredAt: new Date().toISOString() };
    state.messages.push(message);
    const { id, sender, body, platform, source, occurredAt } = message;
    broadcast('payment-sms', { identity: id, sender, body, platform, source, occurredAt });
  }
  if (fresh.length) changed('sms');
}
if (incomingFile) fs.watchFile(incomingFile, { interval: 150 }, receiveSms);

server.listen(port, '127.0.0.1', () => {
  console.log(`NORDEZA assist API stand-in listening on http://127.0.0.1:${server.address().port}`);
});
